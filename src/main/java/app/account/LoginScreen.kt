/*
 * Renders a phone-number and verification-code sign-in screen with Jetpack Compose and passes its
 * input to two click actions. All form state lives in remembered MutableState holders inside
 * LoginScreen. The holders themselves, not their current values, go to SendCodeAction and
 * LoginAction, so those actions work on the same state the screen reads. Writes to that state
 * trigger recomposition. The countdown and busy flags then decide which buttons are enabled, and
 * the consent checkbox together with non-empty fields gates login.
 */
package app.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.LocalTextStyle
import cn.garsatro.cskg.R
import app.nav.DispatchLambda
import update.dialog.ToggleOrOpenPolicy as ContextAction

/**
 * onLoginSuccess is only handed to LoginAction and onBack only to the close button; neither is
 * called directly in this function.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // remember has no key here, so the view model is built once while this composable stays in the
    // composition and is reused on every recomposition, even if LocalContext later yields a
    // different context.
    val viewModel = remember { LoginViewModel(context) }
    val primaryColor = Color(0xFF3C7BFB)
    val secondaryColor = Color(0xFF333333)
    val accentColor = Color(0xFF999999)
    val lineColor = Color(0xFFE5E5E5)
    // Holds plain digits only, at most 11, because onValueChange filters out the spaces that
    // formatPhone inserts before storing.
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val agreeTerms = remember { mutableStateOf(false) }
    // Zero means no countdown is running; any other value keeps the send-code button disabled.
    val countdown = remember { mutableStateOf(0) }
    // True while a code request is in flight; it also disables the send-code button, so a second
    // tap cannot start another request.
    val isRequestingCode = remember { mutableStateOf(false) }
    val isLoggingIn = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    // Keeps at most 11 digits, grouped 3-4-4.
    fun formatPhone(input: String): String =
        input.filter { it.isDigit() }.take(11)
            .let { s -> when {
                // Example: typing "138a123456789" gives the digits "138123456789", which take(11)
                // cuts to "13812345678", which this formats as "138 1234 5678"; a four-digit
                // "1381" becomes "138 1".
                s.length > 3 && s.length <= 7 -> "${s.substring(0, 3)} ${s.substring(3)}"
                s.length > 7 -> "${s.substring(0, 3)} ${s.substring(3, 7)} ${s.substring(7)}"
                else -> s
            }}

    // A tap on any empty area clears focus, which closes the soft keyboard; indication = null with
    // its own interaction source keeps that tap from showing a ripple.
    Box(modifier = Modifier.fillMaxSize().background(Color.White).clickable(
        interactionSource = interactionSource, indication = null,
        onClick = { focusManager.clearFocus() }
    ), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // The chained paddings add up: 26 dp above the close button, 30 dp below it and 20 dp
            // at each side.
            Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp).padding(horizontal = 20.dp, vertical = 10.dp).padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { CloseIconComposable(secondaryColor) }
            }

            Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Image(painter = painterResource(R.drawable.login_logo), contentDescription = "Logo",
                    modifier = Modifier.size(80.dp))
                Spacer(modifier = Modifier.height(20.dp))
                Text(text = "码上成公", color = secondaryColor, fontSize = 32.sp, fontWeight = FontWeight.SemiBold)
            }

            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Each edit is formatted and then stripped back to digits. For example, pasting
                // "+86 138-1234-5678" stores "86138123456", because only the first 11 digits
                // survive.
                TextField(
                    value = phone.value,
                    onValueChange = {
                        val f = formatPhone(it)
                        phone.value = f.filter { c -> c.isDigit() }.take(11)
                    },
                    modifier = Modifier.fillMaxWidth(), enabled = true, readOnly = false,
                    textStyle = LocalTextStyle.current.copy(fontSize = 16.sp),
                    placeholder = { PhoneLabelComposable(accentColor) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(focusedTextColor = secondaryColor,
                        unfocusedTextColor = secondaryColor, focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent, disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent)
                )
                Divider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = lineColor)
            }

            Spacer(modifier = Modifier.height(20.dp))

            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The code is stored exactly as typed; KeyboardType.Number only chooses which
                    // keyboard is shown, so other characters can still reach code.value through
                    // paste.
                    TextField(
                        value = code.value, onValueChange = { code.value = it },
                        modifier = Modifier.weight(1f), enabled = true, readOnly = false,
                        textStyle = LocalTextStyle.current.copy(fontSize = 16.sp),
                        placeholder = { CodeLabelComposable(accentColor) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.colors(focusedTextColor = secondaryColor,
                            unfocusedTextColor = secondaryColor, focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent, disabledContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent)
                    )
                    // Keyed on context, scope and view model only, so the same action object
                    // survives recomposition; it still sees fresh input because it holds the state
                    // objects rather than copies of their values.
                    val sendCodeAction = remember(context, coroutineScope, viewModel) {
                        SendCodeAction(context, coroutineScope, countdown, isRequestingCode, phone, agreeTerms, viewModel)
                    }
                    // Enabled only when no countdown is running and no request is pending;
                    // CountdownButtonContent reads the same countdown state, so its label follows
                    // each change.
                    TextButton(
                        onClick = sendCodeAction,
                        enabled = countdown.value == 0 && !isRequestingCode.value,
                        content = { CountdownButtonContent(accentColor, primaryColor, countdown) }
                    )
                }
                // Same 1 dp rule as under the phone field, drawn under the whole code row, button
                // included.
                Divider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = lineColor)
            }

            Spacer(modifier = Modifier.height(30.dp))

            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Toggling only writes agreeTerms, but that value also gates the login button and
                // is passed to both actions.
                Checkbox(
                    checked = agreeTerms.value, onCheckedChange = { agreeTerms.value = it },
                    modifier = Modifier.size(24.dp), enabled = true,
                    colors = CheckboxDefaults.colors(checkedColor = primaryColor,
                        uncheckedColor = accentColor, checkmarkColor = Color.White)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(text = "已阅读并同意", color = accentColor, fontSize = 12.sp)
                    // Each tap builds a new object with the context and 2 and invokes it at once;
                    // nothing is remembered between taps.
                    Text(text = "《用户协议》",
                        modifier = Modifier.clickable { DispatchLambda(context, 2).invoke() },
                        color = primaryColor, fontSize = 12.sp)
                    Text(text = "和", color = accentColor, fontSize = 12.sp)
                    // Works like the link above, but through the aliased import with the value 1.
                    Text(text = "《隐私协议》",
                        modifier = Modifier.clickable { ContextAction(context, 1).invoke() },
                        color = primaryColor, fontSize = 12.sp)
                }
            }

            Spacer(modifier = Modifier.height(30.dp))

            // onLoginSuccess is among the keys, so a caller passing a new callback gets a rebuilt
            // action rather than one that still calls the old callback.
            val loginAction = remember(context, coroutineScope, viewModel, onLoginSuccess) {
                LoginAction(context, coroutineScope, agreeTerms, phone, code,
                    isLoggingIn, viewModel, onLoginSuccess)
            }
            // The button stays disabled until terms are accepted and both fields hold text, and
            // again while a login is running. The container colour checks the same input
            // conditions but not isLoggingIn; while a login runs, disabledContainerColor applies
            // anyway.
            Button(
                onClick = loginAction,
                modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 30.dp),
                enabled = agreeTerms.value && phone.value.isNotEmpty() && code.value.isNotEmpty() && !isLoggingIn.value,
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (agreeTerms.value && phone.value.isNotEmpty() && code.value.isNotEmpty()) primaryColor
                    else primaryColor.copy(alpha = 0.5f),
                    disabledContainerColor = primaryColor.copy(alpha = 0.5f)
                ),
                content = { LoginButtonContent(isLoggingIn) }
            )

            Spacer(modifier = Modifier.height(15.dp))

            // Static hint centred across the full width; it does not react to any form state.
            Text(text = "未注册的手机号，点击\"登录/注册\"完成注册",
                modifier = Modifier.fillMaxWidth(), color = accentColor, fontSize = 12.sp,
                textAlign = TextAlign.Center)

            // The weighted spacer takes all leftover height in the column, so the form stays
            // pinned to the top on tall screens.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
