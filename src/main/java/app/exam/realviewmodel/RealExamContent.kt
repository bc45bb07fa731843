/*
 * Draws the real-exam screen body from state handed in by the caller, showing exactly one view: a
 * spinner while loading, an error with a login or retry button, an empty-list message, or the exam
 * list. Because the State values are read inside the composable, changes to them recompose it.
 * Item clicks go through ExamItemClickHandler, which receives the shared error message and
 * visibility states so failures when starting an exam land there.
 */
package app.exam.realviewmodel

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network.request2.FusionManager
import cn.garsatro.cskg.features.real.RealExamItem

internal class RealExamContent(
    private val viewModel: RealExamViewModel,
    private val activity: Activity?,
    private val onExamSelected: (String, String) -> Unit,
    private val isLoading: State<Boolean>,
    private val errorText: State<String?>,
    private val examList: State<List<RealExamItem>>,
    private val showAnswers: State<Boolean>,
    private val showExplanations: State<Boolean>,
    private val errorMessageState: MutableState<String>,
    private val errorVisibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Branches are checked in order, so loading hides any error and an error hides the
            // list; e.g. isLoading true with errorText set still shows only the spinner.
            when {
                isLoading.value -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                errorText.value != null -> {
                    // Detects an unauthorized reply only by the literal text (401) inside the
                    // message; a message like "HTTP (401)" counts, a bare "401" does not.
                    val is401 = errorText.value?.contains("(401)") == true
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // For a 401 the raw message is replaced by a login prompt; otherwise the
                        // message is shown as is, in red.
                        Text(
                            text = if (is401) "未登录，请登录" else errorText.value ?: "加载失败",
                            color = Color.Red
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // is401 goes to both the click action and the label, so what the button
                        // says matches what it does.
                        // A 401 asks for login through FusionManager; anything else reloads.
                        Button(onClick = {
                            if (is401) FusionManager.getInstance().onDismiss?.invoke() else viewModel.loadRealExamList(true)
                        }) {
                            Text(if (is401) "去登录" else "重试")
                        }
                    }
                }

                // Reached only when not loading and no error is set, so an empty list here means
                // the load finished with nothing to show.
                examList.value.isEmpty() -> {
                    Text(
                        text = "暂无历年真题",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Gray,
                        fontSize = 16.sp
                    )
                }

                else -> {
                    RealExamList(
                        examList.value,
                        showAnswers.value,
                        showExplanations.value,
                        { viewModel.loadRealExamList(false) },
                        ExamItemClickHandler(activity, viewModel, onExamSelected, errorMessageState, errorVisibleState)
                    )
                }
            }
        }
    }
}
