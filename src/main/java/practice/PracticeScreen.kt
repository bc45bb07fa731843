package practice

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
import update.dialog.ForceUpdateDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun PracticeScreen(
    cardContent: (cn.garsatro.cskg.data.entity.Card, () -> Unit, (String) -> Unit) -> Unit,
    onConfirm: () -> Unit,
    onHistoryClick: () -> Unit,
    onCollectClick: () -> Unit,
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit,
    onBankSelected: (String) -> Unit
) {
    val context = LocalContext.current
    val viewModel: PracticeViewModel = viewModel()
    val appConfig by viewModel.config.collectAsState()
    val cards by viewModel.cards.collectAsState()
    val practiceType by viewModel.practiceType.collectAsState()
    // Cards that have not loaded yet (null) are shown as an empty list.
    val featureConfigs = cards ?: emptyList()
    
    // Shortcut entries: title and icon
    val featureIcons = listOf(
        "历年真题" to R.mipmap.home_real_exam,
        "我的错题" to R.mipmap.home_wrong_exam,
        "我的收藏" to R.mipmap.home_collect,
        "练习历史" to R.mipmap.home_history
    )

    var showInvalidDialog by remember { mutableStateOf(false) }
    val dataStoreManager = remember { DataStoreManager(context) }
    // This is null when the context is not an Activity.
    val activity = context as? Activity
    
    var selectedBank by remember { mutableStateOf<Bank?>(null) }
    var isSheetRequired by remember { mutableStateOf(false) }
    
    // A missing bank or stored JSON that cannot be parsed both mean a bank must still be chosen.
    LaunchedEffect(Unit) {
        val bankJson = dataStoreManager.bank.first()
        if (bankJson.isNullOrEmpty()) {
            isSheetRequired = true
        } else {
            try {
                 val gson = com.google.gson.Gson()
                 val bank = gson.fromJson(bankJson, Bank::class.java)
                 selectedBank = bank
                 isSheetRequired = false
            } catch (e: Exception) {
                 e.printStackTrace()
                 isSheetRequired = true
            }
        }
    }
    
    // This covers a bank that becomes available after the sheet was found to be required. The flag
    // is cleared before refreshing, so cards refresh once per selection.
    LaunchedEffect(isSheetRequired, selectedBank) {
        if (isSheetRequired && selectedBank != null) {
            isSheetRequired = false
            viewModel.refreshCards()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The same check runs on ON_RESUME, which handles a bank chosen while this screen was in the
    // background. The delegated state is read when the event arrives, so current values are used.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (isSheetRequired && selectedBank != null) {
                    isSheetRequired = false
                    viewModel.refreshCards()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    
    var showBottomSheet by remember { mutableStateOf(false) }
    
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState()
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Default bank logic
    LaunchedEffect(appConfig) {
        appConfig?.banks?.let { banks ->
            if (banks.isNotEmpty()) {
                // A bank flagged is_default is preferred. Otherwise the first bank is used. This
                // only applies when no bank is stored yet.
                val defaultBank = banks.find { it.is_default } ?: banks.first()
                val currentBankJson = dataStoreManager.bank.first()
                if (currentBankJson.isNullOrEmpty()) {
                    selectedBank = defaultBank
                    isSheetRequired = false
                    // The save runs in the screen's scope rather than this effect's. A new
                    // appConfig restarting the effect therefore does not cancel the write.
                    scope.launch {
                        dataStoreManager.saveBank(com.google.gson.Gson().toJson(defaultBank))
                    }
                }
            }
        }
    }

    ForceUpdateDialog(
        config = appConfig
    )

    Scaffold(
        topBar = {
            PracticeTopBar(
                title = selectedBank?.name ?: "刷题",
                practiceType = practiceType,
                onTitleClick = { showBottomSheet = true },
                showInvalidDialog = showInvalidDialog,
                onDismissInvalidDialog = { showInvalidDialog = false },
                actions = {
                     if (appConfig?.showVersion == true) {
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier
                                .padding(end = cn.garsatro.cskg.ui.theme.TopBarHorizontalPadding)
                                .size(cn.garsatro.cskg.ui.theme.TopBarActionSize)
                                .clip(cn.garsatro.cskg.ui.theme.TopBarActionShape)
                                .background(cn.garsatro.cskg.ui.theme.TopBarActionBackground)
                                .clickable(onClick = { 
                                    scope.launch {
                                        // The stored bank JSON is recorded as the bank version
                                        // before cards are refreshed. With no stored bank, only a
                                        // toast is shown.
                                        val currentBankJson = dataStoreManager.bank.first()
                                        if (currentBankJson != null) {
                                            dataStoreManager.saveBankVersion(currentBankJson)
                                            viewModel.refreshCards()
                                            showInvalidDialog = true
                                        } else {
                                            android.widget.Toast.makeText(context, "此函数仅在主题库内有效", android.widget.Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }),
                            contentAlignment = androidx.compose.ui.Alignment.Center
                        ) {
                            androidx.compose.material3.Icon(
                                androidx.compose.material.icons.Icons.Filled.Refresh,
                                contentDescription = "well_known_invalid",
                                tint = androidx.compose.ui.graphics.Color.White
                            )
                        }
                    }
                }
            )
        },
        floatingActionButton = {
            PracticeFab(
                onClick = onMoreClick
            )
        },
        content = { padding ->
            PracticeScreenContent(
                innerPadding = padding,
                config = appConfig,
                onBankSelected = onBankSelected,
                activity = activity,
                onConfirm = onConfirm,
                onHistoryClick = onHistoryClick,
                onCollectClick = onCollectClick,
                onBackClick = onBackClick,
                featureConfigs = featureConfigs,
                featureIcons = featureIcons,
                sheetState = sheetState,
                showBottomSheet = showBottomSheet,
                onHideBottomSheet = { 
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // The flag is cleared only after the hide animation completes, so the
                        // sheet animates out before it leaves composition. invokeOnCompletion also
                        // runs if the hide is cancelled.
                        showBottomSheet = false
                    }
                },
                onCardMenuAction = cardContent
            )
        }
    )
}

@Composable
fun BannerCarousel(banners: List<Banner>, onBannerClick: (String) -> Unit) {
    // Banners with a blank image URL are dropped. If none remain, nothing is drawn.
    val validBanners = remember(banners) { banners.filter { it.imageUrl.isNotBlank() } }
    if (validBanners.isEmpty()) return

    // Keying on every URL and link resets the pager position and stored ratio whenever the banner
    // set changes. An unchanged list keeps the current page.
    key(validBanners.map { "${it.imageUrl}|${it.link}" }) {
        // A huge virtual page count lets the carousel loop endlessly
        val pageCount = if (validBanners.size > 1) Int.MAX_VALUE else 1
        // Start near the middle of the Int.MAX_VALUE range so the user can swipe far in either
        // direction, rounded down to a multiple of the banner count so the first page shows banner
        // 0. With 4 banners, 1073741823 % 4 = 3, so it starts at 1073741820, and 1073741820 % 4 =
        // 0.
        val initialPage = if (validBanners.size > 1) 1073741823 - 1073741823 % validBanners.size else 0
        val pagerState = rememberPagerState(initialPage = initialPage) { pageCount }
        val firstBanner = validBanners.first()
        // The ratio is seeded from BannerRatioCache for the first banner's URL. A revisit then
        // uses the measured ratio at once instead of the fallback.
        var loadedRatio by remember(firstBanner.imageUrl) {
            mutableStateOf(BannerRatioCache.get(firstBanner.imageUrl))
        }
        // The ratio comes from the first usable source: a measured ratio above zero, then the
        // declared width and height, then 16:9. For example, 1200×400 gives 3.0.
        val aspectRatio = loadedRatio?.takeIf { it > 0f }
            ?: if (firstBanner.width > 0 && firstBanner.height > 0) {
                firstBanner.width.toFloat() / firstBanner.height
            } else {
                16f / 9f
            }

        // Auto-advance every 4 seconds unless the user is scrolling
        LaunchedEffect(pagerState, validBanners.size) {
            // A single banner has one page and never auto-advances.
            if (validBanners.size <= 1) return@LaunchedEffect
            while (true) {
                delay(4000L)
                // A tick is skipped while the user is dragging, so the animation does not fight
                // the gesture.
                if (!pagerState.isScrollInProgress) {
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
                AsyncImage(
                    model = banner.imageUrl,
                    contentDescription = banner.title.ifBlank { "Banner" },
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(enabled = banner.link.isNotBlank()) { onBannerClick(banner.link) },
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        val intrinsicSize = state.painter.intrinsicSize
                        if (intrinsicSize.width > 0f && intrinsicSize.height > 0f) {
                            // Any page that loads sets loadedRatio, so the box height follows
                            // whichever image finished loading most recently. Each ratio is cached
                            // under its own URL.
                            val ratio = intrinsicSize.width / intrinsicSize.height
                            BannerRatioCache.put(banner.imageUrl, ratio)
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
                    // The indicator index wraps the virtual page with modulo, in the same way the
                    // page content does.
                    val currentIndex = pagerState.currentPage % validBanners.size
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
