/*
 * Builds the VIP purchase screen in Compose: a header with the current expiry date, a horizontal
 * package picker, benefit images, an agreement checkbox with two links, and a buy button, plus a
 * bottom sheet for choosing how to pay. VipItemView creates the screen's mutable state once:
 * selected package id, agreement flag, payment method, sheet visibility and paying flag. It passes
 * those same MutableState objects to the helper action objects, so the buy button, the sheet and
 * the payment handler all read and write one shared copy. PaymentMethodOption and
 * PaymentSelectionSheet are stateless views driven by callbacks. pollPaymentStatus turns the view
 * model's poll result into toasts and the caller's callbacks.
 */
package app.network.request4

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.R
import app.nav.ClickAction
import app.network.request2.FusionManager
import app.network.request3.ActionSwitch
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Draws one payment method as a full-width card. The caller owns the selection and is told about
 * taps through onClick.
 */
@Composable
fun PaymentMethodOption(
    paymentMethod: ExamAnswer,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Neither when has an else branch, so a new ExamAnswer entry will not compile until both the
    // colour and the icon character get a branch.
    val iconColor = when (paymentMethod) {
        ExamAnswer.WECHAT -> Color(0xFF07C160)
        ExamAnswer.ALIPAY -> Color(0xFF1677FF)
    }

    val iconText = when (paymentMethod) {
        ExamAnswer.WECHAT -> "微"
        ExamAnswer.ALIPAY -> "支"
    }

    // When selected, the border is 1.5dp and tinted with the method's colour. When not selected,
    // it is 1dp and light grey, so the chosen card stands out.
    val color = BorderStroke(
        width = if (selected) 1.5.dp else 1.dp,
        color = if (selected) iconColor else Color(0xFFE5E5EA)
    )

    // selectable with Role.RadioButton makes the whole card the tap target and reports it to
    // accessibility services as a radio option.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton
            ),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = color
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(32.dp).background(iconColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(text = iconText, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            // weight(1f) lets the label take the remaining width, which pushes the radio button to
            // the far end of the row.
            Text(
                text = paymentMethod.label,
                modifier = Modifier.weight(1f).padding(start = 12.dp),
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // onClick is null so the radio only shows state. Taps reach the Surface's selectable
            // handler instead of being consumed twice.
            RadioButton(selected = selected, onClick = null)
        }
    }
}

/**
 * Stateless sheet body. onConfirm takes no arguments, so the caller must read its own selected
 * method and package when it fires.
 */
@Composable
fun PaymentSelectionSheet(
    vipPackage: VipPackage,
    selectedMethod: ExamAnswer,
    onMethodSelected: (ExamAnswer) -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("选择支付方式", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color(0xFF222222))
        Text(
            "${vipPackage.title}  ${vipPackage.displayPrice}",
            fontSize = 14.sp,
            color = Color(0xFF666666),
            modifier = Modifier.padding(top = 8.dp, bottom = 20.dp)
        )
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Produces one option per enum entry, in declaration order. An entry is marked
            // selected when it equals selectedMethod.
            ExamAnswer.values().forEach { method ->
                PaymentMethodOption(method, selectedMethod == method) { onMethodSelected(method) }
            }
        }
        Button(
            onClick = onConfirm,
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp).height(50.dp),
            shape = RoundedCornerShape(25.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
        ) {
            Text("确认支付 ${vipPackage.displayPrice}", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
        }
    }
}

/**
 * Main VIP screen. The payment sheet is composed outside the scrolling column, so it overlays the
 * page instead of scrolling with it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipItemView(
    packages: List<VipPackage>,
    examBankId: String,
    closeVipPage: () -> Unit,
    gotoMemberCenter: () -> Unit,
    viewModel: VipPaymentViewModel,
    modifier: Modifier
) {
    // Starts at the first package's id, or an empty string when packages is empty. An empty id
    // keeps the buy button disabled for logged-in users and keeps the sheet from opening. Because
    // it is remembered without keys, this initial value is not recomputed when packages changes.
    val selectedPackageId = remember { mutableStateOf(packages.firstOrNull()?.id ?: "") }
    val scrollState = rememberScrollState()
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // activity is null when the context is not an Activity, and it is passed on as nullable to the
    // action objects.
    val activity = context as? Activity
    val loading = viewModel.loading.collectAsState()
    val isPaying = remember { mutableStateOf(false) }
    // The agreement flag and the chosen payment method use rememberSaveable, so they survive
    // configuration changes. isPaying and the sheet flag use plain remember and reset to false.
    val bool = rememberSaveable { mutableStateOf(false) }
    val examAnswer = rememberSaveable { mutableStateOf(ExamAnswer.WECHAT) }
    val showPaySheetImpl = remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Takes the entry for this examBankId from FusionManager's scope flow. When no entry matches,
    // the value is 0, so expiredated becomes false and no expiry line is shown.
    val expireTime =
        (FusionManager.getInstance().scope.collectAsState().value).firstOrNull { it.examBankId == examBankId }?.expireTime ?: 0L
    // expiredated is true only while the expiry lies in the future, meaning the membership is
    // still valid.
    val expiredated = expireTime > System.currentTimeMillis()
    // Remembered so the formatter is not rebuilt on every recomposition. The pattern prints year,
    // month and day separated by dots.
    val simpleDateFormat = remember { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()) }
    // This is null when the id is empty or matches no package, and a null value blocks the payment
    // sheet below.
    val selectedPackage = packages.firstOrNull { it.id == selectedPackageId.value }
    val isLogin = FusionManager.getInstance().isLogin()

    val openLink = remember(context) { LinkOpener(context) }

    // Both handlers are rebuilt when their keys change. The selected id, sheet flag and paying
    // flag are remembered objects, so the same references reach every rebuilt handler.
    val purchaseAction = remember(bool, context, activity) {
        VipPurchaseAction(context, activity, bool, showPaySheetImpl)
    }
    val payHandler = remember(
        bool,
        context,
        activity,
        examAnswer,
        coroutineScope,
        viewModel,
        closeVipPage,
        gotoMemberCenter
    ) {
        PaymentMethodHandler(
            context,
            activity,
            coroutineScope,
            bool,
            showPaySheetImpl,
            examAnswer,
            selectedPackageId,
            viewModel,
            closeVipPage,
            gotoMemberCenter,
            isPaying
        )
    }

    // The effect object is remembered per package list, and LaunchedEffect restarts it whenever
    // packages changes. It receives selectedPackageId so it can act on the current selection.
    val selectionEffect = remember(packages) { VipItemSelectionEffect(packages, selectedPackageId, null) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(packages, block = selectionEffect as suspend CoroutineScope.() -> Unit)

    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("\u8d2d\u4e70\u4f1a\u5458\uff0c\u89e3\u9501\u5168\u90e8\u529f\u80fd", color = Color(0xFF5F2925), fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
            // The date line appears only while the membership has not expired.
            if (expiredated && expireTime > System.currentTimeMillis()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    "\u6709\u6548\u671f\u81f3 ${simpleDateFormat.format(Date(expireTime))}",
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Text(
            text = "\u9009\u62e9\u5957\u9910",
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 36.dp)
        )

        // These four drawables appear in this order in the SpaceBetween row below, each at 80dp.
        val benefitImages = listOf(
            R.drawable.vip_des_exam,
            R.drawable.vip_des_knowledage,
            R.drawable.vip_des_explain,
            R.drawable.vip_des_real
        )

        // The row content lambda is remembered so LazyRow gets the same instance until packages,
        // the scope or the list state change. The lambda shares selectedPackageId with the rest of
        // the screen.
        val packageRowContent: LazyListScope.() -> Unit = remember(packages, coroutineScope, lazyListState) {
            { PackageRowContent(packages, coroutineScope, lazyListState, selectedPackageId) }
        }
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(horizontal = 4.dp),
            content = packageRowContent
        )

        Text(
            text = "\u4f1a\u5458\u6743\u76ca",
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 36.dp)
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            benefitImages.forEach { index ->
                Image(painter = painterResource(id = index), contentDescription = null, modifier = Modifier.size(80.dp))
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox handler is keyed on the agreement state object it writes to.
                val onCheckedChange = remember(bool) { SetBooleanStateAction(bool) }
                Checkbox(
                    checked = bool.value,
                    onCheckedChange = onCheckedChange
                )
                Text("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f", color = Color(0xFF666666), fontSize = 12.sp)
                // Both links reuse the single LinkOpener built above, each with its own integer
                // argument.
                val agreementClick = remember(openLink) { ClickAction(openLink, 2) }
                Text(
                    text = "\u300a\u793a\u4f8b\u5e94\u7528\u4f1a\u5458\u670d\u52a1\u534f\u8bae\u300b",
                    modifier = Modifier.clickable(onClick = agreementClick),
                    color = Color.Red, fontSize = 12.sp
                )
            }
            Row(
                modifier = Modifier.padding(start = 48.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text("\u5e76\u5df2\u9605\u8bfb", color = Color(0xFF666666), fontSize = 12.sp)
                val faqClick = remember(openLink) { ActionSwitch(openLink, 1) }
                Text(
                    text = "\u300a\u5e38\u89c1\u95ee\u9898\u300b",
                    modifier = Modifier.clickable(onClick = faqClick),
                    color = Color.Red, fontSize = 12.sp
                )
            }
        }

        // Logged-out users can always tap; otherwise wait for loading/payment and a chosen package
        val buttonEnabled = !isLogin || (!loading.value && !isPaying.value && selectedPackageId.value.length > 0)
        // The buy action gets the purchase action together with the agreement flag, the sheet flag
        // and the selected id, so it can decide whether to open the payment sheet.
        val buyClick = remember(bool, context, activity, purchaseAction) {
            PurchaseClickAction(context, activity, purchaseAction, bool, showPaySheetImpl, selectedPackageId)
        }
        // VipButtonContent receives the loading and paying State objects, not their values, so it
        // reads their current values when it draws.
        Button(
            onClick = buyClick,
            modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp).height(50.dp),
            shape = RoundedCornerShape(25.dp),
            enabled = buttonEnabled,
            colors = ButtonDefaults.buttonColors(containerColor = Color.Red, disabledContainerColor = Color.Gray),
            content = { VipButtonContent(isLogin, expiredated, loading, isPaying) }
        )
    }

    // The sheet needs both the flag and a resolved package. If the list changes and the id stops
    // matching, the sheet disappears even while the flag stays set.
    if (showPaySheetImpl.value && selectedPackage != null) {
        // It is remembered without keys, which works because the sheet flag it holds is itself
        // remembered for the composable's lifetime.
        val dismissSheet = remember { FlagSetterAction(0, showPaySheetImpl) }
        // PaymentSheetContent returns a block that is invoked with the sheet's ColumnScope as its
        // receiver.
        ModalBottomSheet(
            onDismissRequest = dismissSheet,
            containerColor = Color.White,
            sheetState = sheetState,
            content = { PaymentSheetContent(selectedPackage, examAnswer, payHandler)(this) }
        )
    }
}

/**
 * A plain, non-composable setter, so callbacks outside composition can flip a Boolean state.
 */
fun setStateValue(
    stateA: MutableState<Boolean>,
    value: Boolean
) {
    stateA.value = value
}

// Waits for the order's payment result and reports it to the user
suspend fun pollPaymentStatus(
    viewModel: VipPaymentViewModel,
    orderId: Long,
    context: Context,
    onSuccess: () -> Unit,
    onCancel: () -> Unit
) {
    // The log line and a short toast appear before the suspend call, so the user sees feedback
    // while the poll runs. Toasts need a Looper thread, so callers should run this on the main
    // thread.
    Log.d("VipPayment", "\u5f00\u59cb\u8f6e\u8be2\u652f\u4ed8\u72b6\u6001: orderId=$orderId")
    Toast.makeText(context, "\u6b63\u5728\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c", Toast.LENGTH_SHORT).show()
    // Suspends until the view model returns a PayResult for this order.
    val result = viewModel.pollPayStatus(orderId)
    Log.d("VipPayment", "\u652f\u4ed8\u72b6\u6001\u786e\u8ba4\u7ed3\u675f: orderId=$orderId, result=$result")
    when (result) {
        // On success, it asks FusionManager for the VIP expiry list, the same manager whose scope
        // flow feeds expireTime on the screen. It then calls onSuccess before showing the long
        // toast.
        PayResult.SUCCESS -> {
            FusionManager.getInstance().requestVipExpireList()
            onSuccess()
            Toast.makeText(context, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_LONG).show()
        }
        // A failure only shows a toast. No callback runs, so any caller state, such as a paying
        // flag, is left for the caller to reset.
        PayResult.FAILED ->
            Toast.makeText(context, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show()
        // A cancellation calls onCancel first, then tells the user.
        PayResult.CANCELLED -> {
            onCancel()
            Toast.makeText(context, "\u652f\u4ed8\u5df2\u53d6\u6d88", Toast.LENGTH_SHORT).show()
        }
        // A pending result shows a long toast and runs neither callback.
        PayResult.PENDING ->
            Toast.makeText(context, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d\uff0c\u8bf7\u7a0d\u540e\u67e5\u770b\u4f1a\u5458\u72b6\u6001", Toast.LENGTH_LONG).show()
    }
}
