/*
 * Registers each screen of the navigation graph on the given NavGraphBuilder, mapping a route
 * pattern to a destination object built from the held controller, states, view model or scope and
 * invoked with the animated content scope and back stack entry. Brace segments in a route are path
 * arguments taken from the navigated route, text after ? carries query arguments, and each is
 * typed by its navArgument builder. The MutableStates, view model and scope are passed by
 * reference, so destinations that write to them change state the caller also holds.
 */
package app.nav

import android.app.Activity
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.deeplink.AppViewModel
import cn.garsatro.cskg.network.ByteArgLambda
import cn.garsatro.cskg.network.ComposableTransitionLambda
import cn.garsatro.cskg.network.MapEntryArgLambda
import cn.garsatro.cskg.network.NetworkNavLambda
import kotlinx.coroutines.CoroutineScope

internal class NavHostRoutes(
    private val activity: Activity,
    private val userState: MutableState<Boolean>,
    private val loginState: MutableState<String?>,
    private val navController: NavHostController,
    private val appState: AppViewModel,
    private val scope: CoroutineScope
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // A new destination object is built each time the content lambda runs; only this screen,
        // vip and login receive the shared AppViewModel.
        builder.composable("practice") { BottomBarScreen(navController, appState)(this, it) }
        builder.composable("auto_exam") { PhenomenonRouteContent(navController)(this, it) }
        builder.composable("auto_exam_question") { RealExamScreenRoute(navController)(this, it) }
        
        // Only the pop-enter transition is overridden, so returning here by popping uses
        // NoEnterTransition while the other transitions keep the NavHost defaults.
        builder.composable(
            route = "course",
            popEnterTransition = NoEnterTransition()
        ) { ExamPracticeRoute(navController)(this, it) }
        // The transition lambda's result is cast to ExitTransition, so a ClassCastException is
        // thrown if that kind returns any other type.
        builder.composable(
            route = "course_detail/{lessonId}/{initialTab}",
            arguments = listOf(navArgument("lessonId", NavArgTypeInitializer()), navArgument("initialTab", NavArgTypeInitializer())),
            popExitTransition = { ComposableTransitionLambda(1)(this) as ExitTransition }
        ) { PhenomenonLessonScreen(navController)(this, it) }
        builder.composable(
            route = "course_resource/{lessonId}/{resourceType}",
            arguments = listOf(navArgument("lessonId", NavArgTypeInitializer()), navArgument("resourceType") { ByteArgLambda(1)(this) })
        ) { LessonRouteContent(navController)(this, it) }
        builder.composable(
            route = "course_practice/{menuName}",
            arguments = listOf(navArgument("menuName", MapEntryArgLambda(1)))
        ) { ExerciseRoute(navController)(this, it) }
        builder.composable("memory_card") { PracticeScreenContent(navController)(this, it) }
        builder.composable("recite") { ReciteScreenContent(navController)(this, it) }
        builder.composable("profile") { MainComposeRoute(activity, navController, userState)(this, it) }
        builder.composable("history?initialTab={initialTab}", listOf(navArgument("initialTab", NavArgOrQueryEncoder(0)))) { MainTabsRoute(navController)(this, it) }
        builder.composable("vip") { AnimatedRouteContent(navController, appState)(this, it) }
        // Three path segments followed by three query arguments, e.g.
        // question/12/1/Name?mode=x&pageSize=20&examBankId=3; a path value holding an unencoded
        // slash would change the segment count and fail to match.
        builder.composable(
            route = "question/{menuId}/{questionType}/{menuName}?mode={mode}&pageSize={pageSize}&examBankId={examBankId}",
            arguments = listOf(
                navArgument("menuId", NavArgDefaultInit(0)),
                navArgument("questionType", NavArgNoOpValidator(0)),
                navArgument("menuName", NavArgDefaultTypeInit()),
                navArgument("mode", ExamLogItemSelector(0)),
                navArgument("pageSize", NavArgSetupPageSizeInit()),
                navArgument("examBankId", NavArgumentOrEntry(0))
            )
        ) { PracticeRouteContent(navController)(this, it) }
        builder.composable(
            route = "question_preview/{questionId}/{title}",
            arguments = listOf(navArgument("questionId", NavArgumentOrParent(0)), navArgument("title", TypedNavArgument()))
        ) { QuestionDetailRoute(navController)(this, it) }
        builder.composable("report/{examLogId}", listOf(navArgument("examLogId", NavArgSetupExamLogId()))) { ExamLogRoute(navController)(this, it) }
        // examName is set up by NavArgumentSetup kind 0 as a string defaulting to 继续答题, while
        // examLogId uses its own builder.
        builder.composable(
            route = "continue/{examLogId}/{examName}",
            arguments = listOf(navArgument("examLogId", NavArgOrJsonConfig(0)), navArgument("examName") { NavArgumentSetup(0)(this) })
        ) { ExamDetailScreenContent(navController)(this, it) }
        builder.composable("review_history/{type}", listOf(navArgument("type", StringArgumentSetup()))) { ReviewHistoryRoute(navController)(this, it) }
        builder.composable("real_exam") { ExamListRoute(navController)(this, it) }
        builder.composable("wrong_question") { ScreenRouteContent(navController)(this, it) }
        // WrongQuestionDetailScreen URL-decodes menuName after reading it, so callers put an
        // encoded name in this segment.
        builder.composable("wrong_question_detail/{menuName}", listOf(navArgument("menuName", NavArgDefaultInitializer()))) { WrongQuestionDetailScreen(navController)(this, it) }
        builder.composable("collect") { MemorizeRouteContent(navController)(this, it) }
        // The url value sits in a single path segment, so the caller must percent-encode it or its
        // slashes split the route.
        builder.composable("recite_xmind/{url}/{title}", listOf(navArgument("url", NavArgSetupLessonId()), navArgument("title", NavArgSetupUrl()))) { KnowledgePointRouteContent(navController)(this, it) }
        builder.composable("collect_question/{menuName}", listOf(navArgument("menuName", NavArgSetupMode()))) { FavoritesRoute(navController)(this, it) }
        builder.composable("memory_card_detail/{menuId}/{menuName}/{isResuming}/{taskStage}",
            listOf(
                navArgument("menuId", NavArgSetupPageSize()),
                navArgument("menuName", NavArgSetupExamBank()),
                navArgument("isResuming") { NavArgOrContextLookup(0)(this) },
                navArgument("taskStage") { NetworkNavLambda(1)(this) }
            )) { TaskStageRoute(navController)(this, it) }
        // Login is the only destination given loginState and the coroutine scope, so sign-in
        // changes it writes reach whoever holds these shared states.
        builder.composable("login") { ExamLogComposable(loginState, userState, navController, appState, scope)(this, it) }
    }
}
