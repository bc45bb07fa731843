/*
 * Shows the favourites screen. It builds a CollectViewModel through CollectFactory and collects
 * its cards, loading and message flows as Compose state. It then draws one of four bodies, checked
 * in this order: a spinner, an error panel, an empty-state text or the list. Because of this
 * order, loading hides any error, and an error hides whatever cards are held. The list rows are
 * built by CollectLazyContent, which receives the view model, the selection callback and two
 * remembered dialog flags.
 */
package app.collect

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun CollectScreen(
    onBack: () -> Unit,
    onItemSelect: ((String) -> Unit)?  //点击选项的回调函数，参数是选项内容
) {
    val ctx = LocalContext.current
    // as? yields null instead of throwing when the context is not an Activity; the login button
    // then does nothing.
    val activity = ctx as? Activity //转换上下文实现获取Activity
    // viewModel() keeps one instance per owner across recompositions, so the factory only runs
    // when none exists yet.
    val vm: CollectViewModel = viewModel(factory = CollectFactory(ctx)) //实例化 ViewModel

    val cards by vm.cards.collectAsState()
    val loading by vm.loading.collectAsState()
    val message by vm.message.collectAsState()

    val showAddCollectedQuestionsIntoWrongQuestionBookHintDialog = remember { mutableStateOf(false) } //寻找是否显示将收藏添加入错题本的提示对话框
    val selectedCardTitle = remember { mutableStateOf<String?>(null) } //存储当前选中的模块名
    //Compose 的渲染机制决定了页面可能会重组（recomposition）：
    //1. 状态变量显示添加收藏提示框
    val showAddToBlockDialog = remember { mutableStateOf(false) }

    // 尚未加载时按空列表处理
    val cardList = cards ?: emptyList()

    // Keyed on Unit, this runs once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) { vmEffect(vm) }

    Scaffold(
        // ✅ 设置顶部栏，把 showAddToBlockDialog 的状态传给 CollectTopBarContent
        topBar = { CollectTopBarContent(onBack = onBack,showAddToBlockDialog) },
        // ✅ 设置页面主体内容 innerPadding：系统自动计算的“内边距”，用来避开顶栏等系统界面
        content = { innerPadding ->
            // 父容器铺满可用区域，使用左上对齐作为默认,Alignment将 Box 内所有子组件 都统一对齐到左上角。
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.TopStart) {

                // 1) 加载中
                if (loading) {CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    // Returning from the Box lambda ends its content here, so no error, empty text
                    // or list is drawn under the spinner.
                    return@Box
                }
                // 2) 错误态：显示“登录”或原错误信息 + “重试”按钮
                message?.let { errMsg ->
                    val isAuthError = errMsg.contains("(401)")
                    // Only a message containing the literal "(401)" counts as a login problem:
                    // "失败(401)" shows the login button, while "失败(500)" shows retry.
                    Column(modifier = Modifier.align(Alignment.Center),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = if (isAuthError) "未登录，请登录" else (message ?: "加载失败"),
                            color = Color.Red
                        )
                        Spacer(Modifier.height(16.dp))
                        Button(onClick = {if (isAuthError) {
                            if (activity != null) {
                                // With a null activity this branch is skipped, and the click has
                                // no effect.
                                startByLoginUrl(activity, LOGIN_URL)
                            }
                        } else {
                            vm.reload()   // ← 非 401 错误再重新拉取
                        }
                        }) {
                            Text(if (isAuthError) "登录" else "重试")
                        }
                    }
                    // Returns early so stale cards are not listed under the error panel.
                    return@Box
                }// 3) 空
                // cards is mapped to an empty list while still null, so "暂无收藏" also shows before
                // any data has arrived once loading is false.
                if (cardList.isEmpty()) {
                    Text(
                        text = "暂无收藏",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else {
                    // 4) 列表
                    LazyColumn(modifier = Modifier.fillMaxSize().background(Color(0xFFF2F2F7))) {
                        // The trailing () calls whatever CollectLazyContent returns, inside the
                        // LazyColumn builder.
                        CollectLazyContent(cardList,vm,onItemSelect ?: {}, showAddCollectedQuestionsIntoWrongQuestionBookHintDialog,selectedCardTitle)()
                    }
                }
            }
        }
    )

}
