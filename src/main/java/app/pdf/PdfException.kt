package app.pdf

/** A failed PDF export (nothing to export, or the print job could not be prepared); its message is shown. */
class PdfException(message: String) : Exception(message)
