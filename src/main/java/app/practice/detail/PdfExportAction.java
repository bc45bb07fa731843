package app.practice.detail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * PDF导出按钮回调：检查题目 → 检查每日频率限制 → 启动导出
 */
public final class PdfExportAction implements Function0<Unit> {
    public final Context $context;
    public final State<? extends List<Question>> $allQuestions;
    public final CoroutineScope $scope;
    public final String $title;
    public final MutableState<String> $exportError$delegate;
    public final MutableState<Boolean> $showExportDialog$delegate;

    public PdfExportAction(Context context, CoroutineScope scope, State<? extends List<Question>> allQuestions, MutableState<String> exportError, String title, MutableState<Boolean> showExportDialog) {
        this.$context = context;
        this.$scope = scope;
        this.$allQuestions = allQuestions;
        this.$exportError$delegate = exportError;
        this.$title = title;
        this.$showExportDialog$delegate = showExportDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // An empty question list is rejected before the quota is read, so it never counts against
        // the daily limit.
        if (this.$allQuestions.getValue().isEmpty()) {
            this.$exportError$delegate.setValue("没有题目可导出");
            return Unit.INSTANCE;
        }
        Context context = this.$context;
        // Mode 0 is a private preferences file, used only for the daily export counters.
        SharedPreferences sharedPreferences = context.getSharedPreferences("pdf_export_limit", 0);
        // The day key uses the device's local date. A new local day starts the counters from zero.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String lastExportDate = sharedPreferences.getString("last_export_date", "");
        // A null stored date is treated as empty, so it never matches today.
        if (lastExportDate == null) {
            lastExportDate = "";
        }
        boolean isSameDay = lastExportDate.equals(today);
        // The stored counts apply only when the saved date is today. Otherwise both start at 0,
        // and nothing is written back here.
        int exportCount = isSameDay ? sharedPreferences.getInt("today_count", 0) : 0;
        int questionCount = isSameDay ? sharedPreferences.getInt("today_questions", 0) : 0;
        // No more than 5 exports per day. The 6th attempt on the same day is refused.
        if (exportCount >= 5) {
            this.$exportError$delegate.setValue("为节约服务器资源，每日限5次或80题");
            return Unit.INSTANCE;
        }
        // For example, 70 questions already exported today plus 15 more gives 85, which exceeds 80
        // and is refused. Both limits share one message.
        if (this.$allQuestions.getValue().size() + questionCount > 80) {
            this.$exportError$delegate.setValue("为节约服务器资源，每日限5次或80题");
            return Unit.INSTANCE;
        }
        // The task gets the current date and counts, taken from before this export.
        PdfExportTask task = new PdfExportTask(context, this.$title, this.$showExportDialog$delegate, this.$allQuestions, sharedPreferences, today, exportCount, questionCount, this.$exportError$delegate, null);
        kotlinx.coroutines.BuildersKt.launch$default(this.$scope, null, null, task, 3, null);
        return Unit.INSTANCE;
    }
}
