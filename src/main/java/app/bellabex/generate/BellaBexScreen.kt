/*
 * Builds a screen for generating a practice set from a question-bank configuration. BellaBexScreen
 * gets a BellaBexViewModel made with the application context and collects its uiState. It shows a
 * spinner while loading, an error message with a retry button when no config is present, and
 * otherwise hands the config, the view model and the state holder to BellaBexBody. CountRow keeps
 * its own text and focus state for each question type and reloads the text from count only while
 * the field is unfocused. Typed values go through commitCount, which parses them, clamps them to
 * the type's range and falls back to the previous count. The other composables are styled building
 * blocks for those rows and sections.
 */
@file:JvmName("BellaBexScreen")

package app.bellabex.generate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.R
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig
import cn.garsatro.cskg.features.real.RealExamData

private const val DefaultCount: Int = 0

/** 强调色（加载指示、光标、步进按钮与选中项）。 */
internal val AccentColor: Color = Color(0xFF3C7BFB)

/** 页面背景色。 */
private val BackgroundColor: Color = Color(0xFFF2F2F7)

/** 标题色。 */
private val TitleColor: Color = Color(0xFF333333)

/** 副标题/描述色。 */
internal val SubtitleColor: Color = Color(0xFF8E8E93)

/**
 * 顶部插图 + 说明文案（按当前是 Hero 布局还是 Compact 布局调整尺寸与间距）。
 */
@Composable
fun BellaBexHero(compact: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The width is 160dp in compact mode and 200dp otherwise, and the fixed 2048:1536 ratio
        // sets the height from it: 160dp wide gives 120dp tall, and 200dp wide gives 150dp.
        Image(
            painter = painterResource(R.drawable.auto_exam_hero),
            contentDescription = null,
            modifier = Modifier
                .width(if (compact) 160.dp else 200.dp)
                .aspectRatio(2048f / 1536f),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.height(if (compact) 8.dp else 16.dp))
        Text(
            text = "按当前题库配置生成一套专属练习",
            color = SubtitleColor,
            fontSize = if (compact) 14.sp else 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * 组卷页面根 Composable。业务持久化/生成由外部 [BellaBexViewModel] 负责，
 * 本入口仅承担页面骨架和配置展示的组装。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BellaBexScreen(
    onBack: () -> Unit,
    onGenerated: (RealExamData) -> Unit,
) {
    // The context is read during composition, and only its applicationContext is passed to the
    // view model, so the view model never keeps the hosting activity.
    val context = LocalContext.current
    // viewModel() calls this factory only when the owner has no stored instance, so later
    // recompositions get the same view model back.
    val viewModel: BellaBexViewModel =
        viewModel(
            factory = object : ViewModelProvider.Factory {
                // The cast is unchecked because the factory returns a BellaBexViewModel whatever
                // modelClass it is asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    BellaBexViewModel(context.applicationContext) as T
            },
        )
    // The State holder itself is kept so it can be passed down to BellaBexBody, while the delegate
    // below reads it here and makes this screen recompose on every new state.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("组卷") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    titleContentColor = Color(0xFF222222),
                ),
            )
        },
        containerColor = BackgroundColor,
    ) { paddings ->
        when {
            // Loading is checked first, so a config that is still null while loading shows the
            // spinner and not the error view.
            uiState.isLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AccentColor)
                }
            }
            // This branch is reached only when loading has finished and config is null; it shows
            // the view model's errorMessage, or a default text when that is null too.
            uiState.config == null -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddings),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            uiState.errorMessage ?: "配置加载失败",
                            color = Color(0xFF777777),
                        )
                        Spacer(Modifier.height(16.dp))
                        // The click handler is whatever LoadConfigReference returns for this view
                        // model; it is built again on each recomposition of this branch.
                        Button(onClick = LoadConfigReference(viewModel)) {
                            Text("重试")
                        }
                    }
                }
            }
            else -> {
                BoxWithConstraints(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings)) {
                    // The non-null assertion relies on the branch above having caught a null
                    // config on the same composition pass.
                    BellaBexBody(
                        config = uiState.config!!,
                        examSource = viewModel,
                        onStartExam = { onGenerated(it) },
                        uiState = uiStateHolder,
                    )
                }
            }
        }
    }
}

/**
 * 通用分组卡片：标题加卡片容器。
 */
@Composable
fun BellaBexSection(title: String, compact: Boolean, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            title,
            color = TitleColor,
            fontSize = if (compact) 16.sp else 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(if (compact) 8.dp else 12.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        ) {
            // The inner padding drops from 16dp to 12dp in compact mode, in step with the smaller
            // title and spacer above.
            Column(modifier = Modifier.padding(if (compact) 12.dp else 16.dp)) {
                content()
            }
        }
    }
}

/**
 * 题目来源的选择按钮（选中时高亮并加粗）。
 */
@Composable
fun SourceModeButton(
    text: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier,
    compact: Boolean,
) {
    // The caller's modifier is applied first, so its size or weight comes before the fixed height.
    // When enabled is false only clicks are blocked; the look still depends only on selected.
    Box(
        modifier = modifier
            .height(if (compact) 44.dp else 50.dp)
            .background(
                if (selected) Color(0xFFEAF2FF) else Color(0xFFF5F6F8),
                RoundedCornerShape(if (compact) 11.dp else 13.dp),
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) AccentColor else Color(0xFF4B4F56),
            fontSize = if (compact) 14.sp else 15.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * 单个题型的数量行：带标题、范围提示、步进器和输入框。
 *
 * 确认改量规则：
 * - 一行内步进器改值 = 立即提交；
 * - 输入框失焦/回车 = 提交当前输入（未合法时回落上一个值）；
 * - 到达范围边界时对应的步进按钮不可交互。
 */
@Composable
fun CountRow(
    config: BellaBexQuestionTypeConfig,
    count: Int,
    showDivider: Boolean = true,
    compact: Boolean,
    onCountChange: (Int) -> Unit,
    onFocusChange: (Boolean) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Both states are keyed by questionType. A row that is reused for a different type starts
    // fresh from that type's count, while count changes for the same type keep the state, so an
    // edit in progress survives.
    val text = remember(config.questionType) { mutableStateOf(count.toString()) }
    val focused = remember(config.questionType) { mutableStateOf(false) }

    // The effect runs again on every new count. It skips the overwrite while focused, so a reset
    // from outside cannot replace what the user is typing; the field then catches up on the next
    // count change after focus is lost.
    LaunchedEffect(count) {
        // 在未聚焦的情况下外部数量变化（如 reset()）才回灌输入框显示。
        if (!focused.value) {
            text.value = count.toString()
        }
    }

    // The fallback is the count captured in this composition, so an unparsable entry goes back to
    // the value the row last showed.
    fun commit() = commitCount(config, count, onCountChange, text)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = if (compact) 6.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the label column take all leftover width, which pushes the stepper and
        // the field to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(config.questionTypeName, color = TitleColor, fontSize = if (compact) 15.sp else 16.sp)
            Text(
                "范围 ${config.minNum}-${config.maxNum} 道",
                color = SubtitleColor,
                fontSize = if (compact) 11.sp else 12.sp,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button is disabled at minNum, and coerceAtLeast also keeps next in range; with
            // min 3 and count 5, next is 4. The text is set directly because the effect above does
            // not overwrite it while the field has focus.
            StepButton(
                enabled = count > config.minNum,
                increase = false,
                onClick = {
                    val next = (count - 1).coerceAtLeast(config.minNum)
                    text.value = next.toString()
                    onCountChange(next)
                    onFocusChange(false)
                },
            )
            // The input is limited to digits and to three characters: typing "12a45" gives "1245",
            // which is cut to "124". Parsing and range checks wait for commit.
            BasicTextField(
                value = text.value,
                onValueChange = { next ->
                    text.value = next.filter { it.isDigit() }.take(3)
                },
                modifier = Modifier
                    .width(42.dp)
                    .height(36.dp)
                    .onFocusChanged { state ->
                        focused.value = state.isFocused
                        // Losing focus commits. onDone commits and then clears focus, which
                        // commits again; that second pass parses the text already normalized by
                        // the first and so passes on the same number.
                        if (!state.isFocused) {
                            commit()
                        }
                    },
                textStyle = TextStyle(
                    color = TitleColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        commit()
                        focusManager.clearFocus()
                    },
                ),
                singleLine = true,
                cursorBrush = SolidColor(AccentColor),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(0xFFF5F8FA), RoundedCornerShape(11.dp)),
                        contentAlignment = Alignment.Center,
                    ) { inner() }
                },
            )
            // This mirrors the decrement: with maxNum 20 the button turns off at count 20, and at
            // 19 it gives 20.
            StepButton(
                enabled = count < config.maxNum,
                increase = true,
                onClick = {
                    val next = (count + 1).coerceAtMost(config.maxNum)
                    text.value = next.toString()
                    onCountChange(next)
                    onFocusChange(false)
                },
            )
        }
    }
    if (showDivider) {
        // The divider is drawn after the row and outside it, so it spans the caller's full width
        // without the row's vertical padding.
        HorizontalDivider(color = Color(0xFFF0F1F3))
    }
}

/**
 * 圆形步进按钮（禁用时色块灰化且不响应点击）。
 */
@Composable
fun StepButton(
    enabled: Boolean,
    increase: Boolean,
    onClick: () -> Unit,
) {
    // The button is a clipped 36dp circle, and clickable(enabled) stops clicks while it is
    // disabled.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(if (enabled) Color(0xFFF0F5FF) else Color(0xFFF5F5F5))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // This horizontal 12x2dp bar is always drawn, so on its own it shows a minus sign.
        Box(
            modifier = Modifier
                .width(12.dp)
                .height(2.dp)
                .background(if (enabled) AccentColor else Color(0xFFC7C9CD), RoundedCornerShape(1.dp)),
        )
        // For increase, a vertical 2x12dp bar is centred on the horizontal bar, and together they
        // form a plus sign.
        if (increase) {
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(12.dp)
                    .background(if (enabled) AccentColor else Color(0xFFC7C9CD), RoundedCornerShape(1.dp)),
            )
        }
    }
}

/**
 * Parses the typed text, clamps it to the type's range, writes the result back to the field and
 * always reports it, even when it equals count.
 */
fun commitCount(
    config: BellaBexQuestionTypeConfig,
    count: Int,
    onCommit: (Int) -> Unit,
    text: MutableState<String>,
) {
    // With min 2 and max 10, "25" becomes 10 and "0" becomes 2. An empty string fails toIntOrNull
    // and falls back to count. The three-digit filter means the text never overflows Int.
    val parsed = text.value.toIntOrNull()?.coerceIn(config.minNum, config.maxNum) ?: count
    // Writing the value back turns the field into the clamped number, so "007" shows as "7" and
    // "25" shows as "10".
    text.value = parsed.toString()
    onCommit(parsed)
}
