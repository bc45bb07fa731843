/*
 * Re-runs the XMindCanvas composable with the map state, zoom callbacks, viewport, node-click
 * callback, flags and modifier captured at construction, so Compose can restart that scope by
 * itself. invoke casts its first argument to the Composer and passes it straight through.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class JallaTixLambda implements Function2 {
   public final MindMap state;
   public final Function0 onZoomIn;
   public final Function0 onZoomOut;
   public final XMindViewportState viewport;
   public final Function1 onNodeClick;
   public final int flags;
   public final Modifier modifier;
   public final int changedFlags;

   public JallaTixLambda(MindMap state, Function0 onZoomIn, Function0 onZoomOut, XMindViewportState viewport, Function1 onNodeClick, int flags, Modifier modifier, int changedFlags) {
      this.state = state;
      this.onZoomIn = onZoomIn;
      this.onZoomOut = onZoomOut;
      this.viewport = viewport;
      this.onNodeClick = onNodeClick;
      this.flags = flags;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ((Integer) changedArg).intValue();
      // Setting the lowest bit of the saved flags marks the call as forced, so XMindCanvas
      // re-executes even when its captured arguments are unchanged. updateChangedFlags then
      // normalises the rest before they are passed on.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      JallaTixKt.XMindCanvas(this.state, this.onZoomIn, this.onZoomOut, this.viewport, this.onNodeClick, this.flags, this.modifier, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
