/*
 * Builds the practice tab and shows a looping banner carousel. PracticeScreen collects config,
 * cards and practice type from a PracticeViewModel and hands them, together with remembered UI
 * state, to the top bar, the floating button and the content body of a Scaffold. Loading follows
 * an order: the stored bank is read first, which turns on shouldReload. After that, bank changes
 * and the lifecycle observer effect can refresh VIP status and fetch practice data. BannerCarousel
 * pages through banners endlessly, advances them on a timer and sizes itself from a cached,
 * declared or fallback aspect ratio.
 */
package practice

import cn.garsatro.cskg.features.practice.Banner
import cn.garsatro.cskg.features.practice.Bank
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import app.network.request2.FusionManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import cn.garsatro.cskg.R
import cn.garsatro.cskg.data.DataStoreManager
import update.dialog.UpdateDialog as ForceUpdateDialog
import update.dialog.compareVersions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The navigation callbacks are only passed on. onBellaBexClick goes to the floating button, and
 * the others go to the content body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PracticeScreen(
    onQuestionClick: (String, Int, String) -> Unit,
    onLearningPlanClick: () -> Unit,
    onSmartPracticeClick: () -> Unit,
    onSectionExamClick: () -> Unit,
    onWrongQuestionClick: () -> Unit,
    onBellaBexClick: () -> Unit,
    onVectorPracticeClick: (String) -> Unit
) {
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model outlives recompositions.
    val viewModel: PracticeViewModel = viewModel()
    val appConfig = viewModel.config.collectAsState()
    val cards by viewModel.cards.collectAsState()
    val practiceType = viewModel.practiceType.collectAsState()
    // Cards are null until the first load, and the empty list lets the content render without
    // them.
    val featureConfigs = cards ?: emptyList()
    
    // Shortcut entries: title and icon
    val featureIcons = listOf(
        "历年真题" to R.mipmap.home_real_exam,
        "我的错题" to R.mipmap.home_wrong_exam,
        "我的收藏" to R.mipmap.home_collect,
        "练习历史" to R.mipmap.home_history
    )

    // The instance is remembered because it keys the loader effect below, and a new instance on
    // each recomposition would restart that effect.
    val dataStoreManager = remember { DataStoreManager(context) }
    // The screen must be hosted in an Activity context, because any other Context makes this cast
    // throw.
    val activity = context as Activity

    val selectedBank = remember { mutableStateOf<Bank?>(null) }
    // Set once the stored bank has been read; from then on a bank change or a resume reloads.
    val shouldReload = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    val showBottomSheet = remember { mutableStateOf(false) }
    // The top bar and the content body share the sheet state and the showBottomSheet flag, so
    // either one can open the same bottom sheet.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    // Follows the stored bank for as long as the screen is shown.
    LaunchedEffect(dataStoreManager) {
        // The loader writes into selectedBank and shouldReload, and those writes drive the reload
        // effect below.
        SelectedBankLoader(dataStoreManager, selectedBank, shouldReload)()
    }
    // Each bank read (null included) refreshes VIP status and reloads config and cards for it.
    LaunchedEffect(selectedBank.value, shouldReload.value) {
        // Before the stored bank has been read, this guard skips the run that would otherwise
        // fetch with a null id.
        if (shouldReload.value) {
            FusionManager.getInstance().fetchVipStatus()
            // A null bank passes a null id through to the fetch.
            viewModel.fetchPracticeData(selectedBank.value?.id)
        }
    }
    // With no bank stored yet, the default bank of the loaded config is saved.
    DefaultBankSelector(appConfig, scope, shouldReload, selectedBank, dataStoreManager)

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the owner, so the observer is registered again if the lifecycle owner
    // changes.
    DisposableEffect(lifecycleOwner, effect = LifecycleObserverEffect(lifecycleOwner, viewModel, shouldReload, selectedBank))

    // The init config's version check: a lastVersion newer than the installed one shows the update
    // dialog, which cannot be dismissed when the update is forced.
    val versionCheck = appConfig.value?.versionCheckVO
    var updateDismissed by remember { mutableStateOf(false) }
    // Read once per composition, and a null versionName becomes an empty string for the
    // comparison.
    val installedVersion = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }
    // Dismissing sets updateDismissed, which hides the dialog until the screen leaves composition.
    // The third argument marks a forced update.
    ForceUpdateDialog(
        versionCheck,
        !updateDismissed && versionCheck != null && compareVersions(versionCheck.lastVersion, installedVersion) > 0,
        versionCheck?.needForceUpdate == true
    ) { updateDismissed = true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { PracticeBarContent(appConfig, menuExpanded, selectedBank, scope, dataStoreManager) },
                actions = { PracticeTopBar(viewModel, context, selectedBank, practiceType, showBottomSheet)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFFF2F2F7))
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = onBellaBexClick,
                containerColor = Color(0xFF8E5CF7),
                contentColor = Color.White,
                content = SmartGroupButtonComposable
            )
        },
        content = { padding ->
            PracticeScreenContent(
                sheetState,
                appConfig,
                onVectorPracticeClick,
                featureIcons,
                activity,
                onLearningPlanClick,
                onSmartPracticeClick,
                onSectionExamClick,
                onWrongQuestionClick,
                featureConfigs,
                onQuestionClick,
                showBottomSheet,
                scope
            )(padding)
        }
    )
}

/**
 * Shows only banners with a non-blank image URL and does nothing when none remain. Tapping a
 * banner passes its linkUrl to onBannerClick, and only when that link is not blank.
 */
@Composable
fun BannerCarousel(banners: List<Banner>, onBannerClick: (String) -> Unit) {
    val validBanners = remember(banners) { banners.filter { it.imageUrl.isNotBlank() } }
    if (validBanners.isEmpty()) return

    // Keying on every URL pair resets the pager position and the measured ratio whenever the
    // banner set changes.
    key(validBanners.map { "${it.imageUrl}|${it.linkUrl}" }) {
        // A huge virtual page count lets the carousel loop endlessly
        val pageCount = if (validBanners.size > 1) Int.MAX_VALUE else 1
        // 1073741823 is half of Int.MAX_VALUE, so the pager starts mid-range and can be swiped
        // back as well as forward. Rounding down to a multiple of the size puts banner 0 first.
        // With 4 banners, 1073741823 % 4 = 3, so the start is 1073741820, and 1073741820 % 4 = 0.
        val initialPage = if (validBanners.size > 1) 1073741823 - 1073741823 % validBanners.size else 0
        val pagerState = rememberPagerState(initialPage = initialPage) { pageCount }
        val firstBanner = validBanners.first()
        // The ratio is seeded from PracticeCache for the first banner's URL. A revisit then
        // uses the measured ratio at once instead of the fallback.
        var loadedRatio by remember(firstBanner.imageUrl) {
            // The cast yields null when the cache holds no entry for this URL.
            mutableStateOf(PracticeCache.cache[firstBanner.imageUrl] as Float?)
        }
        // The ratio comes from the measured value first, then the banner's declared size, then
        // 16:9. For example, a declared size of 750×300 gives 2.5.
        val aspectRatio = loadedRatio?.takeIf { it > 0f }
            ?: if (firstBanner.width > 0 && firstBanner.height > 0) {
                firstBanner.width.toFloat() / firstBanner.height
            } else {
                16f / 9f
            }

        // Auto-advance every 4 seconds unless the user is scrolling
        LaunchedEffect(pagerState, validBanners.size) {
            // A single banner never auto-advances.
            if (validBanners.size <= 1) return@LaunchedEffect
            while (true) {
                delay(4000L)
                // A tick that falls during a drag is skipped and does not fight the user's scroll.
                if (!pagerState.isScrollInProgress) {
                    // This loop ends only when the effect is cancelled, which happens when the
                    // carousel leaves composition or its keys change.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                val banner = validBanners[page % validBanners.size]
                // Every banner's successful load updates loadedRatio, so the box takes the ratio
                // of whichever image loaded most recently.
                AsyncImage(
                    model = banner.imageUrl,
                    contentDescription = banner.title.ifBlank { "Banner" },
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(enabled = banner.linkUrl.isNotBlank()) { onBannerClick(banner.linkUrl) },
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        val intrinsicSize = state.painter.intrinsicSize
                        if (intrinsicSize.width > 0f && intrinsicSize.height > 0f) {
                            // For example, a 1200×400 image gives a ratio of 3.0, which is stored
                            // under its URL so later visits start with it.
                            val ratio = intrinsicSize.width / intrinsicSize.height
                            PracticeCache.cache[banner.imageUrl] = ratio
                            loadedRatio = ratio
                        }
                    }
                )
            }

            if (validBanners.size > 1) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The virtual page maps back to a real banner index with the same modulo that
                    // the pager pages use.
                    val currentIndex = pagerState.currentPage % validBanners.size
                    // There is one dot per real banner. The current dot is 7dp and fully white,
                    // and the others are 6dp and half transparent.
                    for (index in 0..validBanners.size - 1) {
                        Box(
                            modifier = Modifier
                                .size((if (index == currentIndex) 7 else 6).dp)
                                .clip(RoundedCornerShape(50))
                                .background(
                                    if (index == currentIndex) Color.White
                                    else Color.White.copy(alpha = 0.5f)
                                )
                        )
                    }
                }
            }
        }
    }
}
