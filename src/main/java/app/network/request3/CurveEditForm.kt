/*
 * Draws the add-or-edit interval form as a Compose UI that is called like a function. The caller
 * owns the text and unit state: the text field and the unit segments write into those
 * MutableStates, and reading them here makes the form recompose when they change. Cancel only
 * forwards to onCancel. Confirm reads the current text and unit and passes them to onConfirm.
 * Whether editing is null picks the title and the button label, and enabled gates only the confirm
 * button.
 */
package app.network.request3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

// Body of the dialog for adding or editing a review interval: value field, time unit picker and confirm button.
class CurveEditForm(
    private val valueState: MutableState<String>,
    private val onConfirm: (Int, Int) -> Unit,
    private val unitState: MutableState<Int>,
    private val enabled: Boolean,
    private val onCancel: () -> Unit,
    private val editing: MemoryCurveNode?
) {
    /**
     * The invoke operator lets a caller write form() inside composable code; calling it outside a
     * composable context does not compile.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Cancel leaves valueState and unitState as they are, so any typed text stays in
                // the caller's state after the form closes.
                TextButton(onClick = onCancel) {
                    Text(
                        "取消",
                        color = AppColors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // A null editing shows "添加复习间隔"; any node shows "编辑复习间隔". The 1f weight gives the
                // title all the width the other two children leave.
                Text(
                    if (editing == null) "添加复习间隔" else "编辑复习间隔",
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                // This fixed gap on the right balances the cancel button so the title sits near
                // the centre. It is only approximate, because the button's width comes from its
                // text rather than from this 64 dp.
                Spacer(Modifier.width(64.dp))
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("数值", color = AppColors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // The field stores exactly what is typed, with no filtering, so empty text,
                // letters or "-5" can reach valueState. The number keyboard is only a hint, and
                // the text is checked at confirm.
                OutlinedTextField(
                    value = this@CurveEditForm.valueState.value,
                    onValueChange = remember(
                        this@CurveEditForm.valueState
                    ) {
                        { onValueChange: String ->
                            this@CurveEditForm.valueState.value = onValueChange
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    placeholder = { Text("请输入数值") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Color(4294111991),
                        unfocusedContainerColor = Color(4294111991),
                        focusedBorderColor = AppColors.primary,
                        unfocusedBorderColor = Color(4292402403)
                    )
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "时间单位",
                    color = AppColors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp)
                        .background(Color(4294111991), RoundedCornerShape(12.dp))
                        .padding(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Codes 1, 2 and 3 (minutes, hours, days) are the unit ints later passed to
                    // onConfirm. A segment is highlighted when its code equals unitState.value, so
                    // a stored value outside 1..3 leaves every segment plain.
                    listOf(
                        Pair(1, "分钟"),
                        Pair(2, "小时"),
                        Pair(3, "天")
                    ).forEach { (itemValue: Int, itemLabel: String) ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    if (this@CurveEditForm.unitState.value == itemValue) Color.White else Color.Transparent,
                                    RoundedCornerShape(9.dp)
                                )
                                .clickable(
                                    onClick = remember(
                                        this@CurveEditForm.unitState,
                                        itemValue
                                    ) { { this@CurveEditForm.unitState.value = itemValue } }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                itemLabel,
                                color = if (this@CurveEditForm.unitState.value == itemValue) AppColors.primary else AppColors.textSecondary,
                                fontSize = 14.sp,
                                fontWeight = if (this@CurveEditForm.unitState.value == itemValue) FontWeight.SemiBold else FontWeight.Normal
                            )
                        }
                    }
                }
            }
            // The click lambda reads valueState.value and unitState.value when it runs, not during
            // composition. It is rebuilt if the caller supplies a new onConfirm instance.
            Button(
                onClick = remember(
                    this@CurveEditForm.valueState,
                    this@CurveEditForm.onConfirm,
                    this@CurveEditForm.unitState
                ) {
                    {
                        // For example, "12" with unit 3 calls onConfirm(12, 3). "", "abc" or a
                        // number beyond Int range such as "99999999999" parse to null, and the
                        // click then does nothing and shows no message. "-3" is passed on as -3.
                        this@CurveEditForm.valueState.value.toIntOrNull()?.let {
                            this@CurveEditForm.onConfirm(it, this@CurveEditForm.unitState.value)
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = this@CurveEditForm.enabled,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.primary,
                    disabledContainerColor = Color(4289770426)
                )
            ) {
                // The button content receives the same editing node as the title, so its label
                // follows the add or edit case.
                CurveEditButtonContent(this@CurveEditForm.editing)
            }
        }
    }
}
