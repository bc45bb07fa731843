package app.nav

import app.bank.BankRepository
import app.deeplink.DeepLinkRoute

class RouteToDestinationId() : Function1<DeepLinkRoute, String?> {
  override fun invoke(p1: DeepLinkRoute): String? {
    // Only the listed route types supply a bank id; any other route passes null to lookup.
    val resolvedBank = when (p1) {
            is DeepLinkRoute.HistoryRoute -> p1.examBankId
            is DeepLinkRoute.WrongRoute -> p1.examBankId
            is DeepLinkRoute.RealExamRoute -> p1.examBankId
            is DeepLinkRoute.PracticeRoute -> p1.examBankId
            is DeepLinkRoute.RouteLeaf -> p1.leaf
            else -> null
        }
        return BankRepository.getInstance().lookup(resolvedBank)
  }
}
