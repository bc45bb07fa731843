package app.descriptors

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** kotlinx.serialization's descriptor builder, under the name the app's code uses. */
typealias DescriptorBuilder = ClassSerialDescriptorBuilder
