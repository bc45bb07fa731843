/*
 * Renders the exam report screen: ReportScreen starts a load through ReportViewModel keyed on
 * practiceType, collects its detail, loading and error flows, and shows a spinner, an error with a
 * login or retry action, or ReportContent. ReportContent lays out a scrollable summary card, the
 * ExamStatisticsSection figures and a five-column answer card, with BottomButtonSection pinned
 * below the scroll area. Whether each question is right is decided here by comparing comma-split,
 * sorted answer strings. That result drives both the cell colours in AnswerCardItem and the
 * wrong-question list handed to VipCheckLambda. The top-level colours are shared so legend dots,
 * cells and statistics use matching values.
 */
@file:JvmName("ReportScreenKt")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.report.ui

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.features.practice.Report.ReportDetailData
import app.nav.HistoryActionLambda
import app.nav.VipCheckLambda
import app.network.request2.FusionManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import theme.AppColors
import theme.AppTextStyles

/**
 * Shared palette: the legend in ReportContent and the cell status in AnswerCardItem read the same
 * three status colours, so changing one here changes both together.
 */
val backgroundColor = Color(0xFFF2F3F8)
val correctColor = Color(0xFF6BC49B)
val wrongColor = Color(0xFFFF7A7A)
val unansweredColor = Color(0xFFE4E6F1)
val highlightColor = AppColors.primary
val highlightBackgroundColor = Color(0xFFE7ECFF)

/**
 * The view model comes from the viewModel() default, so it is scoped to the current
 * ViewModelStoreOwner and is kept across recompositions.
 */
@Composable
fun ReportScreen(navController: androidx.navigation.NavController, practiceType: String, viewModel: ReportViewModel = viewModel()) {
    val context = LocalContext.current
    val activity = context as? Activity
    // The three flows are collected separately; the when below gives loading priority over error
    // and error priority over detail, so a held detail stays hidden while a reload or an error is
    // showing.
    val reportDetail by viewModel.detailFlow.collectAsState()
    val isLoading by viewModel.loadingFlow.collectAsState()
    val error by viewModel.errorFlow.collectAsState()

    // Keyed on practiceType, so the load runs on first composition and again only when
    // practiceType changes, not on every recomposition.
    LaunchedEffect(practiceType) { viewModel.getReportDetail(practiceType) }

    // System back pops the nav stack, the same action as the toolbar arrow.
    BackHandler { navController.popBackStack() }

    val view = LocalView.current
    // Reads the light status-bar and navigation-bar appearance when the view enters composition
    // and writes those values back in onDispose, so leaving the screen restores the appearance in
    // force when it was entered.
    DisposableEffect(view) {
        // Window and controller are null when the view's context is not an Activity; every later
        // access uses safe calls, so the effect does nothing then.
        val window = (view.context as? Activity)?.window
        val controller = window?.let { androidx.core.view.WindowCompat.getInsetsController(it, view) }
        val originalLightStatusBars = controller?.isAppearanceLightStatusBars
        val originalLightNavigationBars = controller?.isAppearanceLightNavigationBars
        onDispose {
            // A null saved value skips the restore instead of writing a default.
            originalLightStatusBars?.let { controller?.isAppearanceLightStatusBars = it }
            originalLightNavigationBars?.let { controller?.isAppearanceLightNavigationBars = it }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        TopAppBar(
            title = { Text("考试报告", color = AppColors.textPrimary, style = AppTextStyles.title, fontSize = 18.sp) },
            navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = AppColors.textPrimary) } },
            actions = { Spacer(modifier = Modifier.width(48.dp)) },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.White,
                titleContentColor = Color(0xFF1F1F33),
                navigationIconContentColor = Color(0xFF1F1F33)
            )
        )
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            when {
                isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                error != null -> {
                    // The login prompt is chosen only by the error text containing the literal
                    // "(401)"; any other message is shown as it is.
                    val needLogin = error?.contains("(401)") == true
                    Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(if (needLogin) "未登录，请登录" else error ?: "加载失败", color = Color.Red)
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(onClick = {
                            if (needLogin) {
                                // In the login case the button does nothing when the context is
                                // not an Activity; otherwise that Activity is passed to
                                // FusionManager.notifyActivity.
                                val actual = activity
                                if (actual != null) FusionManager.getInstance().notifyActivity(actual)
                            } else {
                                // Retry goes through refreshData with the same practiceType rather
                                // than re-running the LaunchedEffect.
                                viewModel.refreshData(practiceType)
                            }
                        }) { Text(if (needLogin) "去登录" else "重试") }
                    }
                }
                reportDetail != null -> {
                    // Re-read into a local because reportDetail is a delegated State property and
                    // cannot be smart-cast after the null check.
                    val detail = reportDetail ?: return@Box
                    ReportContent(detail, navController)
                }
            }
        }
    }
}
@Composable
fun ReportContent(detail: ReportDetailData, navController: androidx.navigation.NavController) {
    // The scroll area takes all remaining height via weight(1f) and BottomButtonSection sits below
    // it, so the buttons stay on screen while the cards scroll.
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color.White) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.Start) {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                        Text(detail.title, color = AppColors.textPrimary, style = AppTextStyles.title)
                        // commitTime is passed to Date(Long), so it is read as epoch milliseconds
                        // and formatted in the device's default time zone.
                        Text(
                            text = "交卷时间：${SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(Date(detail.commitTime))}",
                            color = AppColors.textSecondary,
                            style = AppTextStyles.body
                        )
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier) {
                            Text("考试情况", color = AppColors.textPrimary, style = AppTextStyles.title)
                            Text("（只统计选择题）", color = AppColors.textSecondary, fontSize = 12.sp)
                        }
                        ExamStatisticsSection(detail)
                    }
                }
            }
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color.White
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text("答题卡", color = AppColors.textPrimary, style = AppTextStyles.title)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                            LegendItem("未答", unansweredColor)
                            LegendItem("答对", correctColor)
                            LegendItem("答错", wrongColor)
                        }
                    }
                    // Keyed on its inputs so the click handler is not rebuilt on every
                    // recomposition. A cell opens the full analysis at its own question.
                    val onClick: (Question) -> Unit = remember(detail, navController) {
                        { question ->
                            EmptyListDefaults.showList(detail.title, detail.questionList, detail.materialsList, detail.questionList.indexOf(question))
                            // After the whole list and the tapped position go to
                            // EmptyListDefaults.showList, the route is always review_history/all;
                            // indexOf returns the first equal question, or -1 if none matches.
                            navController.navigate("review_history/all")
                        }
                    }
                    AnswerCardSection(detail.questionList, onClick)
                }
            }
        }
        // 未作答或答案与标准答案不一致的题目
        val wrongQuestions = detail.questionList.filter {
            // Unanswered questions count as wrong here. Example: a user answer of "B,A" against
            // "A,B" sorts to [A, B] on both sides and is left out; "A" against "A,B" stays in.
            // Splitting is on bare commas, so any spaces around options take part in the
            // comparison.
            it.userAnswer.isEmpty() || it.userAnswer.split(",").sorted() != it.answer.split(",").sorted()
        }
        // The full-analysis button appears only for a clean result by the server counts: zero
        // wrong, zero unanswered and at least one question.
        val showAll = detail.wrongNum == 0 && detail.unAnswerNum == 0 && detail.totalNum > 0
        // Driven by the locally computed list, not by wrongNum, so the wrong-analysis button
        // follows the same comparison as the cell colours.
        val showWrong = wrongQuestions.isNotEmpty()
        val onAll = remember(detail, navController) { HistoryActionLambda(detail, navController, 1) }
        // remember compares keys with equals, so a freshly filtered list with the same contents
        // keeps the cached callback.
        val onWrong = remember(wrongQuestions, detail, navController) { VipCheckLambda(wrongQuestions, detail, navController, 1) }
        BottomButtonSection(showAll, onAll, onWrong, showWrong)
    }
}
@Composable
fun ExamStatisticsSection(data: ReportDetailData) {
    val correctNum = data.rightNum
    Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color(0xFFF6F7FB)) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    StatisticItem("一共", "${data.totalNum}题", Color(0xFF5F5F73))
                    StatisticItem("答对", "${data.rightNum}题", correctColor)
                    StatisticItem("答错", "${data.wrongNum}题", wrongColor)
                    StatisticItem("未答", "${data.unAnswerNum}题", Color(0xFF4A7DFF))
                    StatisticItem("总用时", formatDuration(data.useTime), Color(0xFF4A7DFF))
                }
            }
        }
        // Accuracy truncates after scaling: 7 right of 9 gives 77.7 and shows 77; totalNum 0 shows
        // 0 rather than dividing by zero.
        val accuracy = if (data.totalNum > 0) (correctNum.toFloat() / data.totalNum * 100).toInt() else 0
        Text(
            "共${data.totalNum}道题，答对${data.rightNum}道，正确率${accuracy}%，用时${formatDuration(data.useTime)}",
            color = Color(0xFF8B8EA2),
            fontSize = 13.sp
        )
    }
}
@Composable
fun AnswerCardSection(questions: List<Question>, onItemClick: (Question) -> Unit) {
    // The grid sits inside a verticalScroll column, and a lazy layout cannot measure under an
    // unbounded height, so it gets an explicit height. It allows 64dp for each row, with rows
    // rounded up from size/5: 12 questions give (12+4)/5 = 3 rows and 192dp, and an empty list
    // gives 0dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.fillMaxWidth().height(((questions.size + 4) / 5 * 64).dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Cell numbers are 1-based positions in the list, not any id carried by the question.
        itemsIndexed(questions) { index, question ->
            AnswerCardItem(index + 1, question) { onItemClick(question) }
        }
    }
}
@Composable
fun BottomButtonSection(showAllButton: Boolean, onAllAnalysis: () -> Unit, onWrongAnalysis: () -> Unit, showWrongButton: Boolean) {
    Surface(modifier = Modifier.fillMaxWidth(), color = Color.White) {
        // The 16dp padding is applied first and the navigation-bar inset is added inside it,
        // keeping the buttons above the system bar.
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp).windowInsetsPadding(WindowInsets.navigationBars), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showAllButton) {
                OutlinedButton(
                    onClick = onAllAnalysis,
                    modifier = Modifier.weight(1f).height(48.dp),
                    border = BorderStroke(1.dp, highlightColor),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.White, contentColor = Color(0xFF1459E9))
                ) { Text("查看全部解析", fontSize = 14.sp) }
            }
            if (showWrongButton) {
                Button(
                    onClick = onWrongAnalysis,
                    modifier = Modifier.weight(1f).height(48.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4263E6))
                ) { Text("查看错题解析", fontSize = 14.sp) }
            }
        }
    }
}
/**
 * An 8dp dot in the given status colour beside its label.
 */
@Composable fun LegendItem(text: String, color: Color) { Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) { Box(modifier = Modifier.size(8.dp).background(color, CircleShape)) ; Text(text, color = Color(0xFF9DA0B5), fontSize = 12.sp) } }
/**
 * Cell colour: an empty userAnswer gives unansweredColor, a match after the comma-split sort gives
 * correctColor, and anything else gives wrongColor. isCorrectCompat is null only when the answer
 * is empty, a case the first branch already takes.
 */
@Composable
fun AnswerCardItem(number: Int, question: Question, onClick: () -> Unit) {
    val userAnswer = question.userAnswer
    // 多选答案按逗号拆分后排序比较，忽略选项顺序
    val isCorrectCompat = if (userAnswer.isNotEmpty()) { userAnswer.split(",").sorted() == question.answer.split(",").sorted() } else { null }
    val status = if (userAnswer.isEmpty()) unansweredColor else if (isCorrectCompat == true) correctColor else wrongColor
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.Center) {
        // Only the 40dp circle is clickable, not the full grid cell around it.
        Box(modifier = Modifier.size(40.dp).background(status, CircleShape).clickable(onClick = onClick), contentAlignment = Alignment.Center) { Text(text = number.toString(), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
    }
}
/**
 * Label over value in a centred column; the caller picks the value colour.
 */
@Composable
fun StatisticItem(label: String, value: String, valueColor: Color) { Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) { Text(label, color = Color(0xFF9DA0B5), fontSize = 12.sp); Spacer(modifier = Modifier.height(4.dp)); Text(value, color = valueColor, fontSize = 15.sp) } }
/**
 * Reads duration as whole seconds. Above 60 it splits into minutes and seconds, e.g. "125" gives
 * 2分5秒, while exactly 60 stays 60秒. A string that does not parse as a number is echoed back with
 * the suffix, so "abc" becomes abc秒.
 */
fun formatDuration(duration: String): String { val seconds = duration.toLongOrNull(); return if (seconds != null) { when { seconds > 60 -> "${seconds / 60}分${seconds % 60}秒"; else -> "${seconds}秒" } } else { "${duration}秒" } }
