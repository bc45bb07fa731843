/*
 * Builds the account tab in Compose: a user card, a membership banner, a list of settings rows,
 * and the dialogs and bottom sheet those rows open. ProfileScreen owns all screen state as
 * remembered MutableState. Rows only flip booleans, and the dialogs drawn after the Scaffold read
 * those booleans to decide whether they appear. The phone number and selected bank come from
 * DataStoreManager flows, and membership expiries come from VipManager. Both are joined on each
 * recomposition to pick which banner to draw. Several handlers receive the raw MutableState
 * holders rather than values, so they can write results back into this screen from outside the
 * composable.
 */
package app.account

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.R
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.VersionCheck
import cn.garsatro.cskg.network.NetworkManager
import update.dialog.UpdateDialog
import theme.roundedClip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.network.request2.FusionManager as VipManager
import app.network.request4.BankVipInfo
import theme.AppColors.accent as AccentColor
import theme.AppTextStyles.title as HeadlineStyle
import theme.IconFontText
import theme.AppTextStyles.itemTitle as ItemTitleStyle
import theme.AppColors.textPrimary as TextPrimary
import theme.AppColors.textSecondary as TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The experimental opt-in is needed for ModalBottomSheet. onVipClick is forwarded unchanged to
 * whichever banner is drawn, for both the banner body and its button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onBack: () -> Unit = {},
    onVipClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Null when LocalContext is not itself an Activity. In that case, tapping the card while
    // logged out does nothing, because the login branch below is skipped.
    val activity = context as? Activity
    val scope = rememberCoroutineScope()
    // remember keeps one DataStoreManager for this screen's time in composition instead of
    // building one per recomposition. It has no key, so a different context would not replace it.
    val dataStoreManager = remember { DataStoreManager(context) }

    // State
    val userMobileState = remember { mutableStateOf<String?>(null) }
    // The holder and its delegate are kept apart so the value reads naturally here while the
    // holder object itself goes to LogoutSubmitter, AccountUnregisterJob and BaseUrlSelectHandler,
    // which can then write to it.
    var userMobile by userMobileState
    var showContactDialog by remember { mutableStateOf(false) }
    var showShareDialog by remember { mutableStateOf(false) }
    var showAccountSheet by remember { mutableStateOf(false) }
    // Kept as a holder so BaseUrlSelectHandler can close the environment dialog itself after a
    // selection.
    val showEnvironmentDialogState = remember { mutableStateOf(false) }
    var showEnvironmentDialog by showEnvironmentDialogState
    // Shared with StartCountdownAction, which sets and clears it. The row subtitle switches to the
    // in-progress text while it is true.
    val isCheckingState = remember { mutableStateOf(false) }
    var isChecking by isCheckingState
    // The 当前版本 row shows the installed versionName from the package manager. The update check
    // reads versionName from the package manager too and never writes it here.
    var appVersion by remember { mutableStateOf(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "") }
    // Written by StartCountdownAction and read by the UpdateDialog at the end of the function; the
    // dialog's onDismiss resets it.
    val showUpdateDialogState = remember { mutableStateOf(false) }
    var showUpdateDialog by showUpdateDialogState
    // Null means no pending check result. It is reset to null on dismiss, so each new check starts
    // from an empty value.
    val versionInfoState = remember { mutableStateOf<VersionCheck?>(null) }
    var versionInfo by versionInfoState
    // Seeded once from NetworkManager.shared.baseUrl when first composed. After that it changes
    // only through BaseUrlSelectHandler, and the environment dialog marks the entry whose URL
    // equals it as current.
    val baseUrlState = remember { mutableStateOf(NetworkManager.shared.baseUrl) }
    var baseUrl by baseUrlState
    // Plain holders are passed into SettingsVersionRowContent so its tap history survives
    // recompositions of that row; 0L means no tap has been recorded yet.
    val lastTapTime = remember { mutableStateOf(0L) }
    val tapCount = remember { mutableStateOf(0) }

    // collectAsState subscribes to the manager's flow. Each new list recomposes the screen and
    // recomputes bankVipInfo below.
    val vipExpireList by VipManager.getInstance().vipExpireList.collectAsState()
    // Starts as null until DataStore emits, so the first frame always shows the purchase banner.
    val selectedBank by dataStoreManager.selectedBankFlow.collectAsState(initial = null)
    // Picks the first entry whose examBankId equals the selected bank id and whose expireTime is
    // still ahead of the current clock. For example, with bank 7 selected and entries (7, already
    // expired) and (7, expiring later), the second one is used. If no bank is selected or nothing
    // matches, the result is null. The clock is read only when the screen recomposes, so an expiry
    // passing while the screen sits idle is not noticed until then.
    val bankVipInfo = selectedBank?.let { bank ->
        vipExpireList.firstOrNull { it.examBankId == bank.id && it.expireTime > System.currentTimeMillis() }
            ?.let { BankVipInfo(id = bank.id, bankName = bank.name, bankExpire = it.expireTime) }
    }

    // Observe Mobile from DataStore
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it starts once and keeps collecting until the screen leaves
        // composition. Every emission, including null after a logout, is copied into userMobile.
        dataStoreManager.userMobileFlow.collect { userMobile = it }
    }

    // Refresh Data when mobile is available
    LaunchedEffect(userMobile, selectedBank?.id) {
        // The effect restarts whenever the phone or the selected bank id changes. A null or empty
        // phone skips the fetch, so logged-out users make no request, while switching banks while
        // logged in fetches again.
        if (!userMobile.isNullOrEmpty()) {
            VipManager.getInstance().fetchVipStatus()
        }
    }

    // innerPadding from the Scaffold is applied before the scroll modifier, so the scrolling area
    // stays inside the insets the Scaffold reports.
    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(bottom = 100.dp)
                .verticalScroll(rememberScrollState())
        ) {

            // User Info Card
            UserInfoCard(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                phone = userMobile,
                onAction = {
                    if (userMobile.isNullOrEmpty()) {
                        // Logged out: the Activity is handed to VipManager.notifyActivity. Without
                        // an Activity, the run block is empty and the tap does nothing.
                        activity?.let { VipManager.getInstance().notifyActivity(it) } ?: run { /* login */ }
                    } else {
                        // Logged in: the same card and button open the account-management sheet
                        // instead.
                        showAccountSheet = true
                    }
                },
                onEditClick = {
                    showEnvironmentDialog = true
                }
            )

            // VIP Banner
            if (bankVipInfo != null) {
                // Shown only when an unexpired membership exists for the selected bank; it
                // displays that bank's name and expiry date.
                VipBannerStatus(
                    bankVipInfo = bankVipInfo,
                    onClick = onVipClick,
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp)
                )
            } else {
                // Fallback for no selected bank, no matching entry, or only expired entries.
                VipBanner(
                    onClick = onVipClick,
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp)
                )
            }

            // Settings List
            SettingsItem(icon = "\ue611", title = "联系我们") { showContactDialog = true }
            // Only sets a flag. ShareDialog below launches the system chooser and clears the flag
            // again.
            SettingsItem(icon = "\ue60c", title = "分享") { showShareDialog = true }
            // Hands the page to whatever app handles ACTION_VIEW for this URI, usually a browser;
            // the screen itself renders nothing for it.
            SettingsItem(icon = "\ue610", title = "用户协议") {
                val url = "https://www.app.example/app/privacy1.html"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            // Same external-view path as the agreement row above, with a different page.
            SettingsItem(icon = "\ue613", title = "隐私协议") {
                val url = "https://www.app.example/app/policy.html"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            
            // Check Update
            // isChecking stops repeated taps from starting overlapping checks; VersionCheckCoroutine
            // clears it and opens the dialog only for a newer version.
            SettingsItem(icon = "\ue62a", title = "检查更新",
                onClick = StartCountdownAction(context, scope, isCheckingState, versionInfoState, showUpdateDialogState),
                subtitle = if (isChecking) "检查中..." else null)

            // Ten quick taps on the version row open the environment switch.
            SettingsVersionRowContent(appVersion, lastTapTime, tapCount) { showEnvironmentDialog = true }
            
            // Trailing space after the last row, inside the scrolling column.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    // The dialogs and sheet sit outside the Scaffold content so they overlay it. Each stays
    // composed while its flag is true, and its dismiss callback clears that flag.
    if (showContactDialog) {
        ContactDialog(onDismiss = { showContactDialog = false })
    }

    // Each time the flag turns true, ShareDialog enters composition and fires its one-shot effect.
    if (showShareDialog) {
        ShareDialog(
            onDismiss = { showShareDialog = false }
        )
    }

    // The transparent container and missing drag handle leave only the two white rounded blocks
    // inside visible, giving a stacked action-sheet look.
    if (showAccountSheet) {
        ModalBottomSheet(
            onDismissRequest = { showAccountSheet = false },
            containerColor = Color.Transparent,
            dragHandle = null
        ) {
            // Outer column stacks the action group and the separate cancel block, with horizontal
            // and bottom margins.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(bottom = 12.dp)
            ) {
                // Groups the title and the two account actions in one white rounded block with
                // dividers.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedClip(14f)
                        .background(Color.White)
                ) {
                    // Non-clickable header for the sheet.
                    Text(
                        text = "账号管理",
                        color = Color(0xFF8E8E93),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                    )
                    // Hairline separator between the header and the actions.
                    Divider(thickness = 0.5.dp, color = Color(0xFFE5E5EA))

                    // Logout action. It clears the sheet flag before the asynchronous work starts.
                    Text(
                        text = "退出登录",
                        color = Color(0xFF007AFF),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The coroutine runs in rememberCoroutineScope owned by
                                // ProfileScreen, not the sheet. Removing the sheet from
                                // composition when the flag clears therefore does not cancel the
                                // submit.
                                scope.launch {
                                    showAccountSheet = false
                                    // Receives the phone state holder so it can update the
                                    // logged-in state shown by this screen.
                                    LogoutSubmitter(dataStoreManager, userMobileState).submit()
                                }
                            }
                            .padding(vertical = 16.dp)
                    )

                    Text(
                        text = "注销账号",
                        color = Color(0xFFFF3B30),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Same ordering as logout: hide the sheet first, then run the job
                                // in the screen-level scope so it survives the sheet closing.
                                scope.launch {
                                    showAccountSheet = false
                                    // Gets the context in addition to the DataStore and phone
                                    // holder that logout receives.
                                    AccountUnregisterJob(context, dataStoreManager, userMobileState).run()
                                }
                            }
                            .padding(vertical = 16.dp)
                    )
                }

                // Gap separating the cancel block from the action group.
                Spacer(modifier = Modifier.height(8.dp))
                // Cancel only clears the flag and performs no account work.
                Text(
                    text = "取消",
                    color = Color(0xFF007AFF),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedClip(14f)
                        .background(Color.White)
                        .clickable { showAccountSheet = false }
                        .padding(vertical = 16.dp)
                )
            }
        }
    }

    // The dialog does not close itself on selection. Closing is left to BaseUrlSelectHandler,
    // which receives the dialog's state holder along with the URL state, the DataStore, the
    // context, the activity and the phone holder.
    if (showEnvironmentDialog) {
        EnvironmentSelectionDialog(
            currentUrl = baseUrl,
            onDismiss = { showEnvironmentDialog = false },
            onSelect = BaseUrlSelectHandler(scope, baseUrlState, showEnvironmentDialogState, dataStoreManager, context, activity, userMobileState)
        )
    }

    // Always composed, with visibility driven by the visible flag rather than by an if. Dismiss
    // clears both the flag and the stored result, so a later check cannot reopen a stale one.
    UpdateDialog(
        check = versionInfo,
        visible = showUpdateDialog,
        forceUpdate = false,
        onDismiss = {
            showUpdateDialog = false
            versionInfo = null
        }
    )
}



/**
 * Draws no UI at all. Its LaunchedEffect fires once per entry into composition and hands the share
 * off to the system chooser.
 */
@Composable
private fun ShareDialog(
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // Plain-text share: the message goes in EXTRA_TEXT with a text/plain MIME type, so any app
        // accepting text can receive it.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "码上成公：https://www.app.example/")
        }
        // Wrapping in createChooser makes the system show its picker each time, instead of reusing
        // a default share target.
        context.startActivity(Intent.createChooser(intent, "分享到"))
        // Clearing the flag removes this composable. Without it the flag would stay true, and
        // later taps could not restart an effect keyed on Unit.
        onDismiss()
    }
}

/**
 * A null or empty phone means logged out. onAction is reached from the text column only when
 * logged out and from the button in both states.
 */
@Composable
fun UserInfoCard(
    phone: String?,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {}
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier
                .weight(1f)
                .then(
                    if (phone.isNullOrEmpty()) {
                        // The text column is clickable only while logged out; once logged in, only
                        // the button reacts.
                        Modifier.clickable { onAction() }
                    } else {
                        Modifier
                    }
                )
        ) {
            if (!phone.isNullOrEmpty()) {
                // Mask phone
                val masked = if (phone.length == 11) phone.replaceRange(3, 7, "****").toString() else phone
                Text(text = masked, color = TextPrimary, style = HeadlineStyle)
                Spacer(modifier = Modifier.height(8.dp))
                Text("码上成公，祝您成功", color = TextSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            } else {
                 // Logged-out prompt, shown whenever phone is null or empty.
                 Text(text = "登录/注册", color = TextPrimary, style = HeadlineStyle)
                 Spacer(modifier = Modifier.height(8.dp))
                 Text("立即登录，同步做题记录", color = Color(0xFF666666), fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }

        // The button label stays the same in both states. When logged in, onAction opens the
        // account sheet rather than starting a login.
        Button(
            onClick = onAction,
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color(0xFF333333)),
            shape = RoundedCornerShape(12.dp),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            modifier = Modifier
                .padding(start = 8.dp)
                .height(36.dp)
        ) {
            Text("登录")
        }
    }
}

/**
 * Purchase prompt shown when no active membership matches the selected bank. The whole banner and
 * its button both call onClick.
 */
@Composable
fun VipBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // An infinite end offset makes linearGradient stretch to the drawn bounds, so the blue shades
    // run diagonally from the top-left to the bottom-right corner.
    val gradient = Brush.linearGradient(
        colors = listOf(Color(0xFF3C7BFB).copy(alpha = 0.8f), Color(0xFF3C7BFB).copy(alpha = 1.0f)),
        start = Offset(0f, 0f),
        end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    )

    // roundedClip comes before background and clickable, so both the fill and the touch ripple
    // follow the rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .roundedClip(12f)
            .background(brush = gradient)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
             // Color.Unspecified disables tinting, so the drawable keeps its own colors.
             Icon(
                 painter = painterResource(id = R.drawable.me_vip),
                 contentDescription = null,
                 modifier = Modifier.size(48.dp),
                 tint = Color.Unspecified
             )
             Spacer(modifier = Modifier.width(12.dp))
             
             // weight(1f) takes the remaining width, pushing the button to the end of the row.
             Column(modifier = Modifier.weight(1f)) {
                 Text("开通会员", color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
                 Spacer(modifier = Modifier.height(4.dp))
                 Text("随时随地高效学习", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
             }

            // Calls the same onClick as the banner body.
            Button(
                onClick = { onClick() },
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color(0xFF333333)),
                shape = RoundedCornerShape(16.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                modifier = Modifier.height(38.dp)
            ) {
                Text("立即开通")
            }
        }
    }
}

/**
 * Same layout and gradient as VipBanner, but shows the bank name and formatted expiry with a renew
 * label instead of the purchase prompt.
 */
@Composable
private fun VipBannerStatus(
    bankVipInfo: BankVipInfo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps one formatter across recompositions. It formats in the device's default
    // locale and time zone, so the displayed date can differ by a day across zones for the same
    // millisecond value.
    val formatter = remember { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()) }
    val gradient = Brush.linearGradient(
        colors = listOf(Color(0xFF3C7BFB).copy(alpha = 0.8f), Color(0xFF3C7BFB).copy(alpha = 1.0f)),
        start = Offset(0f, 0f),
        end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .roundedClip(12f)
            .background(brush = gradient)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.me_vip),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(12.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = bankVipInfo.bankName,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp
                )
                // bankExpire is passed to Date as epoch milliseconds, matching the millisecond
                // comparison used when bankVipInfo was chosen.
                Text(
                    text = "有效期至 ${formatter.format(Date(bankVipInfo.bankExpire))}",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Renew button calls the same onClick as the banner body.
            Button(
                onClick = { onClick() },
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color(0xFF333333)),
                shape = RoundedCornerShape(16.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                modifier = Modifier.height(38.dp)
            ) {
                Text("续费")
            }
        }
    }
}

/**
 * A single settings row. When subtitle is non-null, it adds a smaller second line under the title,
 * which the update row uses for its progress text.
 */
@Composable
private fun SettingsItem(
    icon: String,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
    ) {
        // clickable is applied before the inner padding, so the padded area is part of the touch
        // target. The Surface's own outer padding is not.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconFontText(
                text = icon,
                modifier = Modifier.width(22.dp),
                fontSize = 20.sp,
                color = TextPrimary
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = TextPrimary, style = ItemTitleStyle)
                // With a null subtitle, neither the spacer nor the text is emitted, so the row
                // keeps its single-line height.
                if (subtitle != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(text = subtitle, color = TextSecondary, fontSize = 12.sp)
                }
            }
            // Gray trailing chevron, the same on every row.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = Color.Gray)
        }
    }
}

/**
 * A row that calls onClick only after a burst of quick taps. A gap longer than 1500 ms restarts
 * the count, and the fifth tap in a burst fires and resets it. For example, taps at 0, 1000, 2000,
 * 2500 and 3000 ms fire on the last one, and a tap at 3200 ms then counts as the first of a new
 * burst.
 */
@Composable
private fun SettingsItemWithVersion(
    icon: String,
    title: String,
    version: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The counter lives in this row's composition, so it is lost if the row leaves composition.
    var tapCount by remember { mutableStateOf(0) }
    var lastTapTime by remember { mutableStateOf(0L) }
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
    ) {
        Row(
            modifier = Modifier
                .clickable {
                    // Repeated quick taps trigger onClick
                    val now = SystemClock.elapsedRealtime()
                    // The comparison is strictly greater-than: a gap of exactly 1500 ms still
                    // continues the burst. The first tap always resets, because lastTapTime starts
                    // at 0 and elapsedRealtime is far larger.
                    if (now - lastTapTime > 1500L) {
                        tapCount = 0
                    }
                    lastTapTime = now
                    tapCount += 1
                    // The count resets before onClick runs, so a sixth quick tap starts a new
                    // burst rather than firing again.
                    if (tapCount >= 5) {
                        tapCount = 0
                        onClick()
                    }
                }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconFontText(
                text = icon,
                modifier = Modifier.width(22.dp),
                fontSize = 20.sp,
                color = TextPrimary
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The weighted title pushes the version text to the end of the row.
            Text(text = title, color = TextPrimary, style = ItemTitleStyle, modifier = Modifier.weight(1f))
            Text(text = version, color = TextSecondary, fontSize = 14.sp)
        }
    }
}

/**
 * Each card copies its own text to the clipboard and shows a short toast. The dialog stays open
 * afterwards, and only the close button or an outside dismissal hides it.
 */
@Composable
private fun ContactDialog(
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        tonalElevation = 0.dp,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭")
            }
        },
        title = { Text("联系我们") },
        text = {
            Column(horizontalAlignment = Alignment.Start) {
                // Email card; the copied clip carries the same text the card displays.
                ContactCard(
                    title = "邮箱",
                    content = "contact@mail.example",
                    onCopy = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("Email", "contact@mail.example"))
                        android.widget.Toast.makeText(context, "复制成功", android.widget.Toast.LENGTH_SHORT).show()
                    }
                )
                // Space between the two cards.
                Spacer(modifier = Modifier.height(8.dp))
                // Second card, same copy-and-toast behavior with a different label and value.
                ContactCard(
                    title = "微信",
                    content = "example_wechat",
                    onCopy = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("WeChat", "example_wechat"))
                        android.widget.Toast.makeText(context, "复制成功", android.widget.Toast.LENGTH_SHORT).show()
                    }
                )
            }
        },
        containerColor = Color.White
    )
}

/**
 * The whole surface is the click target. The trailing copy label is plain text, not a separate
 * button.
 */
@Composable
fun ContactCard(
    title: String, 
    content: String,
    onCopy: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFFF2F2F7),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onCopy)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = content, color = TextSecondary, fontSize = 14.sp)
            }
            Text("复制", color = AccentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * Lists two fixed entries built from DataStoreManager constants. The entry matching currentUrl by
 * string equality is marked; if currentUrl matches neither, nothing is marked. Both the row and
 * its radio button call onSelect, including for the already-current entry.
 */
@Composable
private fun EnvironmentSelectionDialog(
    currentUrl: String,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    val environments = listOf(
        Pair("测试环境", DataStoreManager.TEST_BASE_URL),
        Pair("线上环境", DataStoreManager.DEFAULT_BASE_URL)
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("取消")
            }
        },
        title = { Text("切换环境") },
        text = {
            Column {
                // The warning is the only notice shown; the dialog itself performs no logout.
                Text(
                    text = "切换环境后需要重新登录",
                    color = TextSecondary,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Destructuring each Pair into label and URL keeps the displayed name tied to the
                // value passed to onSelect.
                environments.forEach { (label, url) ->
                    val selected = currentUrl == url
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .clickable { onSelect(url) }
                            .padding(horizontal = 8.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The current entry gets a suffix in addition to its checked radio button.
                        Text(
                            text = if (selected) "$label（当前）" else label,
                            color = TextPrimary,
                            fontSize = 16.sp,
                            modifier = Modifier.weight(1f)
                        )
                        // The radio repeats the row's onSelect, so tapping either one has the same
                        // effect.
                        RadioButton(
                            selected = selected,
                            onClick = { onSelect(url) }
                        )
                    }
                }
            }
        }
    )
}
