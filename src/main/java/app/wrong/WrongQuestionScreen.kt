/*
 * Shows the wrong-question menu screen as a Compose Scaffold backed by WrongQuestionViewModel. On
 * first composition it starts loading menus; the view model's menus, loading and error flows are
 * collected as state and pick which branch fills the body. The branches are a spinner, an error
 * message with a login or retry button, an empty-list note, or the tree menu. Tapping a tree item
 * starts a question fetch in the view model's scope. A QuestionDataHandler saves the result and
 * navigates; a fetch failure is kept in local state and shown in an alert dialog.
 */
package app.wrong

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import update.dialog.TreeMenuItems.treeMenuView

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WrongQuestionScreen(
    onBack: () -> Unit,
    onNavigateToWrongQuestion: (menuId: String, menuIndex: Int, menuName: String, itemIndex: Int) -> Unit
) {
    val context = LocalContext.current
    // Null when the context is not an Activity, and onErrorButtonClick then gets null.
    val activity = context as? Activity  // 使用安全转换

    // 使用工厂创建 ViewModel
    val viewModel: WrongQuestionViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // viewModel() calls this factory only when the owner has no WrongQuestionViewModel
            // yet, so recompositions reuse the first instance built with this context.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return WrongQuestionViewModel(context) as T
            }
        }
    )

    val menus by viewModel.menus.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.errorState.collectAsState()

    // Message from a failed question fetch; any non-null value shows the dialog at the bottom, and
    // null hides it.
    var showAlert by remember { mutableStateOf<String?>(null) }
    // Kept across recompositions and handed to CourseComposables together with onBack.
    val isBackClicked = remember { mutableStateOf(false) }

    // A null menus value is treated like an empty list, so it shows the "暂无错题" text rather than
    // the tree.
    val menuList = menus ?: emptyList()

    // Keyed on Unit, so it runs once when the screen enters composition. The fetch runs in
    // viewModelScope, so it is not cancelled when the screen leaves. Failures land in the view
    // model's error state, which the error branch reads.
    LaunchedEffect(Unit) {
        viewModel.viewModelScope.launch {
            viewModel.getMenusWithErrorCallback(
                onError = { msg -> viewModel.setErrorState(msg) },
                onVipRequired = { viewModel.setVipRequired() }
            )
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    CourseComposables(
                        onBack,
                        isBackClicked
                    )
                },
                actions = {}
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = androidx.compose.ui.Alignment.TopStart
        ) {
            // Branch order sets priority: loading wins over an error, and an error wins over an
            // empty list.
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.align(androidx.compose.ui.Alignment.Center))
            } else if (error != null) {
                // 401 表示未登录
                val needLogin = error?.contains("(401)") == true
                // For example, an error "请求失败(401)" makes needLogin true, so the text becomes the
                // login prompt and the button reads "去登录". Any other error shows its own text and
                // "重试".
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = if (needLogin) "未登录，请登录" else error ?: "加载失败",
                        color = Color.Red
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // needLogin tells the view model which action the button stands for; activity
                    // may be null.
                    Button(onClick = { viewModel.onErrorButtonClick(needLogin, activity) }) {
                        Text(if (needLogin) "去登录" else "重试")
                    }
                }
            } else if (menuList.isEmpty()) {
                Text(
                    text = "暂无错题",
                    modifier = Modifier.align(androidx.compose.ui.Alignment.Center),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF2F2F7))
                ) {
                    item {
                        // The fifth click argument is ignored. Each click clears any earlier alert
                        // before starting a new fetch.
                        treeMenuView(
                            menuList,
                            { menuId: String, menuIndex: Int, menuName: String, itemIndex: Int, _: Int? ->
                                showAlert = null
                                // Given to getQuestions as the success callback; invoking it with
                                // the QuestionData stores the lists and then calls
                                // onNavigateToWrongQuestion.
                                val handler = QuestionDataHandler(
                                    menuName,
                                    onNavigateToWrongQuestion,
                                    menuId,
                                    menuIndex,
                                    itemIndex
                                )
                                val onError = { msg: String -> showAlert = msg }
                                // 获取题目列表并导航
                                viewModel.viewModelScope.launch {
                                    // Launched in viewModelScope, so a fetch keeps running even if
                                    // the screen leaves composition.
                                    viewModel.getQuestions(itemIndex, menuId, handler, onError)
                                }
                            },
                            true
                        )
                    }
                }
            }

            // Drawn inside the Box after the branches, so it appears over whichever content is
            // showing. The !! relies on the null check just above.
            if (showAlert != null) {
                AlertDialog(
                    onDismissRequest = { showAlert = null },
                    confirmButton = { Button(onClick = { showAlert = null }) { Text("确定") } },
                    title = { Text("提示") },
                    text = { Text(showAlert!!) }
                )
            }
        }
    }
}
