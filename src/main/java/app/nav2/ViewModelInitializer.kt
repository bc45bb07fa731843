/*
 * Creates an ArgsViewModel from creation extras, passing it the result of e0_2.a on them.
 */
package app.nav2

import androidx.lifecycle.e0_2

import viewmodel.CreationExtras

class ViewModelInitializer : Function1<CreationExtras, ArgsViewModel> {
    override fun invoke(creationExtras: CreationExtras): ArgsViewModel {
        return ArgsViewModel(e0_2.a(creationExtras))
    }
}
