/*
 * Fetches one practice question by id and shows it as a preview with a path into practice. The
 * screen keeps its loading, error, question, review and retry states keyed on the id. A launched
 * effect calls loadQuestion, which writes those states around a single network post. The body then
 * shows the spinner, the error view, the question, or a not-found message, checking them in that
 * order.
 */
@file:JvmName("SharedQuestionPreviewScreenKt")

package app.practice.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharedQuestionPreviewScreen(questionId: String?, title: String?, onBack: () -> Unit) {
    val context = LocalContext.current
    // The viewModel helper reuses a PracticeViewModel already held by the current owner, so this
    // factory only runs when none exists yet.
    val practiceVM: PracticeViewModel = androidx.lifecycle.viewmodel.compose.viewModel(
        factory = object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return PracticeViewModel(context) as T
            }
        }
    )
    // Keying each remember on questionId resets all five states when a different id arrives, so no
    // stale error, question or review flag carries over.
    val loading = remember(questionId) { mutableStateOf(true) }
    val error = remember(questionId) { mutableStateOf<String?>(null) }
    val question = remember(questionId) { mutableStateOf<Question?>(null) }
    val isReview = remember(questionId) { mutableStateOf(false) }
    val retryKey = remember(questionId) { mutableStateOf(0) }

    // Changing either key cancels any running load and starts a new one. A retry moves retryKey
    // from 0 to 1 and reloads the same id.
    LaunchedEffect(questionId, retryKey.value) {
        loadQuestion(questionId, loading, error, question)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            painter = painterResource(android.R.drawable.ic_media_previous),
                            contentDescription = null
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        when {
            // Only the first true branch renders, so the spinner hides any error or question while
            // a load is in flight.
            loading.value -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(modifier = Modifier.padding(top = 48.dp))
                }
            }
            error.value != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fallback only satisfies the nullable type of the state read, since the
                    // branch condition has already checked that the value is non-null.
                    Text(error.value ?: "题目加载失败")
                    Button(
                        onClick = { retryKey.value += 1 },
                        modifier = Modifier.padding(top = 16.dp)
                    ) { Text("重试") }
                }
            }
            question.value != null -> {
                // State reads are not smart-cast, so the value checked above is read again with a
                // non-null assertion.
                val questionValue = question.value!!
                // The question shows in LEARN_EXERCISE mode until the start button is pressed,
                // then in REVIEW_HISTORY mode.
                val practiceModeOverride = when {
                    isReview.value -> PracticeMode.REVIEW_HISTORY
                    else -> PracticeMode.LEARN_EXERCISE
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A fresh UserAnswer for the question's id is built on each recomposition, and
                    // the select and confirm callbacks do nothing, so this screen stores no
                    // answer.
                    QuestionContent(
                        question = questionValue,
                        userAnswer = UserAnswer(questionValue.id),
                        mode = practiceModeOverride,
                        viewModel = practiceVM,
                        onSelectOption = { },
                        onConfirm = {},
                    )
                    // Once pressed, the button stays hidden, because isReview only resets when the
                    // id changes.
                    if (!isReview.value) {
                        Button(
                            onClick = { isReview.value = true },
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            Text(text = "开始练习")
                        }
                    }
                }
            }
            else -> {
                // Reached when loading finished with no error and no question, for example a
                // success whose data is null.
                Text(
                    text = "题目不存在或链接已失效",
                    modifier = Modifier
                        .padding(innerPadding)
                        .padding(24.dp)
                )
            }
        }
    }
}

/**
 * Sets loading to true and clears error before the post, then sets loading to false after writing
 * the result. On success the data goes into question; on failure the localized description goes
 * into error and question is left as it was.
 */
internal suspend fun loadQuestion(
    questionId: String?,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    question: MutableState<Question?>
) {
    loading.value = true
    error.value = null
    // The id is sent as the only parameter, exactly as received, even when it is null.
    val result = NetworkManager.shared.post<Question>(
        path = "/exam/getQuestionById",
        params = mapOf("id" to questionId)
    )
    when (result) {
        is NetResult.Success -> question.value = result.data
        is NetResult.Failure -> error.value = result.error.localizedDescription
    }
    loading.value = false
}
