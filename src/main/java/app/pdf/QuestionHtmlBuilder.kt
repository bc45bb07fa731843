/*
 * Produces one printable HTML document: a title, numbered questions with lettered options, a
 * forced page break, then an answers section. Both sections walk the same list by index, so
 * question N and answer N always share a number. Title, question text, options, answers and
 * analyses are spliced in unescaped, so any HTML they contain is rendered as markup. The @page
 * margins in the stylesheet correspond to the minimum margins the generator passes to the print
 * service.
 */
package app.pdf

import cn.garsatro.cskg.features.practice.Detail.Question

/**
 * HTML模板构建器
 * 样式硬编码，动态拼接标题、题目和答案部分
 */
internal object QuestionHtmlBuilder {

    /**
     * Both sections are built first and then interpolated. Because the template has lines at
     * column 0, trimIndent strips no indentation and only drops the leading and trailing blank
     * lines.
     */
    fun buildHtml(title: String, questions: List<Question>): String {
        val questionsHtml = buildQuestionsSection(questions)
        val answersHtml = buildAnswersSection(questions)

        return """
<!DOCTYPE html>
<html>
<head>
  <meta charset="utf-8">
  <meta name="viewport" content="width=device-width, initial-scale=1.0">
  <style>
    @page {
      size: A4;
      margin: 8mm 20mm 20mm 20mm;
    }

    html, body {
      margin: 0;
      padding: 0;
      font-family: -apple-system, BlinkMacSystemFont, "PingFang SC", "Helvetica Neue", Helvetica, Arial, sans-serif;
      font-size: 14px;
      color: #333;
      line-height: 1.6;
      background: white;
    }

    /* 页面标题 */
    .page-title {
      font-size: 24px;
      text-align: center;
      margin: 0 0 20px 0;
      font-weight: bold;
      color: #333;
    }

    /* 题目样式 */
    .question-item {
      margin-bottom: 20px;
    }

    .question-prefix {
      font-size: 14px;
      font-weight: bold;
      display: inline;
    }

    .question-content {
      display: inline;
      font-size: 14px;
      line-height: 1.8;
    }

    .question-content p:first-child {
      display: inline;
      margin: 0;
      padding: 0;
    }

    .question-content p {
      margin: 8px 0;
      padding: 0;
    }

    /* 选项竖向排列 */
    .options-list {
      margin: 8px 0 8px 20px;
      padding: 0;
      list-style: none;
    }

    .option-item {
      font-size: 14px;
      line-height: 1.8;
      margin: 4px 0;
    }

    /* 图片样式 */
    img {
      max-width: 100%;
      height: auto;
      vertical-align: middle;
    }

    /* 答案解析部分 */
    .section-header {
      font-size: 18px;
      font-weight: bold;
      border-bottom: 2px solid #4A90E2;
      padding-bottom: 8px;
      margin: 10px 0 20px 0;
      color: #4A90E2;
    }

    .answer-item {
      margin-bottom: 16px;
    }

    .answer-line {
      font-size: 14px;
      line-height: 1.8;
    }

    .analysis-text {
      font-size: 14px;
      line-height: 1.8;
      margin-top: 16px;
    }

    .analysis-label {
      font-size: 14px;
      font-weight: bold;
      margin-top: 16px;
      margin-bottom: 4px;
    }

    .page-break {
      page-break-after: always;
    }

    /* 水印样式 */
    .watermark {
      position: fixed;
      top: 50%;
      left: 50%;
      transform: translate(-50%, -50%) rotate(-45deg);
      font-size: 60px;
      font-weight: bold;
      color: rgba(128, 128, 128, 0.1);
      pointer-events: none;
      z-index: 1000;
      white-space: nowrap;
    }

    /* 页眉样式 */
    .header {
      position: fixed;
      top: 10px;
      right: 20px;
      font-size: 12px;
      color: #666;
    }
  </style>
</head>
<body>
  <div class="watermark">示例题库</div>
  <div class="header">示例题库</div>
  <div class="page-title">$title</div>
  $questionsHtml
  <div class="page-break"></div>
  <div class="section-header" id="answers-section">答案与解析</div>
  $answersHtml
</body>
</html>
        """.trimIndent()
    }

    /**
     * 构建题目部分HTML
     */
    private fun buildQuestionsSection(questions: List<Question>): String {
        val content = StringBuilder()
        questions.forEachIndexed { index, question ->
            val questionNumber = index + 1
            val contextHtml = question.context
            val options = question.questionOptions

            // Codes 1, 2 and 3 get their own labels; any other code gets the fallback label.
            val typeName = when (question.questionType) {
                1 -> "单选题"
                2 -> "多选题"
                3 -> "简答题"
                else -> "其他"
            }

            // The prefix span and content div are inline, and the CSS makes the context's first
            // paragraph inline, so the number and the text start on the same line.
            content.append("""
  <div class="question-item">
    <span class="question-prefix">$questionNumber.【$typeName】</span><div class="question-content">$contextHtml</div>""")

            // Options are skipped for type 3 and whenever the option list is empty.
            if (question.questionType != 3 && options.isNotEmpty()) {
                content.append("""
    <ul class="options-list">""")
                // Letters are computed by character offset: index 0 gives A and index 2 gives C. A
                // 27th option would give '[', since it runs past Z.
                options.forEachIndexed { optIndex, opt ->
                    val optionLetter = 'A' + optIndex
                    content.append("""
      <li class="option-item">$optionLetter.$opt</li>""")
                }
                content.append("""
    </ul>""")
            }

            content.append("""
  </div>
""")
        }
        return content.toString()
    }

    /**
     * 构建答案解析部分HTML
     */
    private fun buildAnswersSection(questions: List<Question>): String {
        val content = StringBuilder()
        questions.forEachIndexed { index, question ->
            val questionNumber = index + 1
            // Declared var because multi-select answers are reformatted below.
            var answer = question.answer
            val analysis = question.analysis

            // 多选题答案用逗号转顿号
            if (question.questionType == 2) {
                // For example, "A,C,D" becomes "A、C、D". Spaces are kept, so "A, C" becomes "A、 C".
                answer = answer.split(",").joinToString("、")
            }

            content.append("""
  <div class="answer-item">
    <div class="answer-line">$questionNumber.【答案】$answer</div>""")

            // 只有当解析不为空时才显示解析
            if (analysis.isNotEmpty()) {
                // The check is on length only, so an analysis made of whitespace still produces
                // the label and block.
                content.append("""
    <div class="analysis-label">【解析】</div>
    <div class="analysis-text">$analysis</div>""")
            }

            // Closes the answer-item div, whether or not an analysis block was added.
            content.append("""
  </div>
""")
        }
        return content.toString()
    }
}
