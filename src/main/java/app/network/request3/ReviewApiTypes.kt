/*
 * Gives ReviewApi's request and response names as type aliases of the shared memory-card models,
 * so both names denote the same types and values pass between them without conversion.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbCardHomeVO
import cn.garsatro.cskg.features.memoryCard.EbbReviewTaskVO
import cn.garsatro.cskg.features.memoryCard.EbbUserConfig
import cn.garsatro.cskg.features.memoryCard.MemoryCardMenuVO
import cn.garsatro.cskg.features.memoryCard.ResourceCardTaskVO

// The response types ReviewApi names, joined to the models the other executors decode.
typealias ReqZResEbbCardHomeInfo = EbbCardHomeVO
typealias ReqZResEbbUserConfig = EbbUserConfig
typealias ReqZResEbbResourceCardMenuItem = MemoryCardMenuVO
typealias ReqZResponse = ResourceCardTaskVO
typealias ReqZResGetTaskGroupItem = EbbReviewTaskVO
typealias MemoryCardMenuItem = MemoryCatalogNode
typealias MemoryCardRepository = ReviewApi
