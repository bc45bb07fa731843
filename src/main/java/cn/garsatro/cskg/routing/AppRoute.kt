package cn.garsatro.cskg.routing

import app.deeplink.DeepLinkRoute

/** A parsed cskg://app link, under the name the route runners use. */
typealias AppRoute = DeepLinkRoute
