/*
 * Takes the exam bank id from the History, Wrong, RealExam, Practice and Collect routes and
 * returns BankRepository's lookup result; any other route passes null to lookup.
 */
package app.nav

import app.bank.BankRepository
import app.deeplink.DeepLinkRoute

class RouteToDestinationId() : Function1<DeepLinkRoute, String?> {
  override fun invoke(p1: DeepLinkRoute): String? {
    val resolvedBank = when (p1) {
            is DeepLinkRoute.History -> p1.examBankId
            is DeepLinkRoute.Wrong -> p1.examBankId
            is DeepLinkRoute.RealExam -> p1.examBankId
            is DeepLinkRoute.Practice -> p1.examBankId
            is DeepLinkRoute.Collect -> p1.examBankId
            else -> null
        }
        return BankRepository.getInstance().lookup(resolvedBank)
  }
}
