package app.nav

import app.navcore.ArgType
import app.navcore.ArgumentSpec

class NavArgSetupLessonId() : Function1<ArgumentSpec, Unit> {
  override fun invoke(p1: ArgumentSpec) {
    // Sets only the argument's type, to the preset ArgType.
    p1.builder.type = ArgType.preset
  }
}
