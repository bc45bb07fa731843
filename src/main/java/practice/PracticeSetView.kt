/*
 * Shows a settings panel where the user picks one of two practice modes and how many questions go
 * in each group, then saves both choices. The choices are held in two Compose state objects owned
 * by the composable. A one-time effect fills them from DataStoreManager through
 * PracticeSettingsLoader, and the mode tiles and the minus and plus buttons write to them. The
 * confirm button passes them, along with the composition's coroutine scope and onClose, to
 * LoadPracticeAction. Every highlight, enabled flag and displayed number is read from these
 * states, so each write recomposes the panel.
 */
package practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.data.DataStoreManager
import theme.AppColors
import theme.AppTextStyles
import theme.roundedClip

@Composable
fun PracticeSetView(onClose: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one DataStoreManager for as long as this composable stays in the composition,
    // so recompositions triggered by every tap do not create a new manager over the same context.
    val dataStoreManager = remember { DataStoreManager(context) }
    // This scope is cancelled when the view leaves the composition, which is why the confirm
    // action must finish its work before calling onClose.
    val coroutineScope = rememberCoroutineScope()

    // The mode is stored as the visible label itself, and the tiles below match on that exact
    // string. A loaded value that equals neither label leaves both tiles unhighlighted.
    val selectedMode = remember { mutableStateOf("做题模式") }
    // The default of 10 is what shows until the loader's stored values arrive, and it is what
    // stays if nothing was saved.
    val practiceCount = remember { mutableIntStateOf(10) }
    // Restore the saved mode and count once
    LaunchedEffect(Unit) {
        // Keying on Unit means this runs only on first composition, not again when the mode or
        // count changes. A user tap made before loading completes may therefore be overwritten by
        // the stored value.
        PracticeSettingsLoader(dataStoreManager, selectedMode, practiceCount)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF2F2F7))
            .padding(horizontal = 24.dp)
            .padding(bottom = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The equal-weight spacers on both sides centre the title in the space left over after the
        // close button, not across the full row width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "自定义刷题",
                style = AppTextStyles.title,
                color = AppColors.primary
            )
            Spacer(modifier = Modifier.weight(1f))
            IconButton(onClick = onClose) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "设置刷题模式",
            style = AppTextStyles.body,
            color = AppColors.primary,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Background, border and text colour all check the same equality against "做题模式".
            // Renaming the label means updating it in every one of these checks and in the click
            // handler.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .roundedClip(8)
                    .background(if (selectedMode.value == "做题模式") Color(0xFFE3F2FD) else Color(0xFFF5F7FA))
                    .border(
                        width = 1.dp,
                        color = if (selectedMode.value == "做题模式") Color(0xFF2196F3) else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable { selectedMode.value = "做题模式" },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "做题模式",
                    color = if (selectedMode.value == "做题模式") Color(0xFF2196F3) else Color.Black,
                    fontSize = 16.sp
                )
            }
            // This tile mirrors the first one with the label "背题模式". Because selection is a single
            // string, choosing either tile clears the other.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .roundedClip(8)
                    .background(if (selectedMode.value == "背题模式") Color(0xFFE3F2FD) else Color(0xFFF5F5F5))
                    .border(
                        width = 1.dp,
                        color = if (selectedMode.value == "背题模式") Color(0xFF2196F3) else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable { selectedMode.value = "背题模式" },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "背题模式",
                    color = if (selectedMode.value == "背题模式") Color(0xFF2196F3) else Color.Black,
                    fontSize = 16.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = "设置每组的数量",
            style = AppTextStyles.body,
            color = AppColors.primary,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color(0xFFF5F7FA), RoundedCornerShape(12.dp))
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count moves in steps of 5. From the default of 10, one tap gives 5, and then the
            // button disables because 5 is not greater than 5. Starting from 10, the lowest value
            // reachable this way is 5.
            IconButton(onClick = { practiceCount.intValue -= 5 }, enabled = practiceCount.intValue > 5) {
                Text(
                    text = "-",
                    fontSize = 24.sp,
                    color = if (practiceCount.intValue > 5) Color.Black else Color.Gray
                )
            }
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This shows the live state value, so it updates as soon as either button changes
                // practiceCount.
                Text(
                    text = practiceCount.intValue.toString(),
                    style = AppTextStyles.body,
                    color = AppColors.secondary
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "道",
                    style = AppTextStyles.body,
                    color = AppColors.primary
                )
            }
            // Counting up from 10 in steps of 5 gives 15, 20, 25, 30, 35 and then 40. At 40 the
            // guard 40 < 40 fails and the button disables, making 40 the upper limit.
            IconButton(onClick = { practiceCount.intValue += 5 }, enabled = practiceCount.intValue < 40) {
                Text(
                    text = "+",
                    fontSize = 24.sp,
                    color = if (practiceCount.intValue < 40) Color.Black else Color.Gray
                )
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
        // The button always saves whatever the two states hold at the moment of the click. No
        // check is made here on the mode string or the count before they are handed on.
        Button(
            // Mode and count are saved in order (PracticeSettingsSaver), and onClose runs only after
            // both saves finish. The scope is tied to this view, so closing first could cancel the saves.
            onClick = LoadPracticeAction(coroutineScope, dataStoreManager, onClose, selectedMode, practiceCount),
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.secondary)
        ) { Text(text = "确定") }
    }
}
