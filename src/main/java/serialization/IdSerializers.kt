package serialization

/** The models name the number-or-string id reader also IdSerializer and IdStringSerializer. */
typealias IdSerializer = app.practice.detail.FlexibleStringSerializer
typealias IdStringSerializer = app.practice.detail.FlexibleStringSerializer
