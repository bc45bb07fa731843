/*
 * Renders the agreement dialog's card as a Compose function object. When invoked with a Composer
 * and change flags, it sizes a Material3 Card to the given width and styles it from the
 * AgreementConfig's corner radius and background colour, with a fixed elevation. It passes the
 * four click callbacks to an AgreementCardContent lambda that draws the card body. The callbacks
 * are only forwarded and never called here.
 */
package agreement;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AgreementCard implements Function2 {
    /**
     * Passed straight to the width modifier, so the card gets exactly this width in dp.
     */
    public final float maxWidthDp;
    public final AgreementConfig data;
    public final Function0<Unit> onAgree;
    public final Function0<Unit> onDisagree;
    public final Function0<Unit> onUserAgreement;
    public final Function0<Unit> onPrivacyPolicy;

    public AgreementCard(float maxWidthDp, AgreementConfig data, Function0<Unit> onAgree,
                         Function0<Unit> onDisagree, Function0<Unit> onUserAgreement, Function0<Unit> onPrivacyPolicy) {
        this.maxWidthDp = maxWidthDp;
        this.data = data;
        this.onAgree = onAgree;
        this.onDisagree = onDisagree;
        this.onUserAgreement = onUserAgreement;
        this.onPrivacyPolicy = onPrivacyPolicy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The skip check below reads only the low two bits, which record whether the caller's
        // inputs changed; for example changed = 6 gives 6 & 3 = 2, which allows skipping.
        int changed = ((Number) obj2).intValue();
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-199222220, changed, -1,
                        "cn.garsatro.cskg.agreement.AgreementDialog.<anonymous> (AgreementDialog.kt:89)");
            }

            Modifier modifier = SizeKt.width_3ABfNKs(Modifier.Companion_2, this.maxWidthDp);
            // The config holds the radius as a plain number that is wrapped as dp, so a value of
            // 16 rounds all four corners by 16.dp.
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(data.cornerRadius));
            // Only the container colour comes from the config; the zeros together with mask 14
            // make the other three colour arguments fall back to the Material defaults.
            CardColors colors = CardDefaults.INSTANCE.cardColors_ro_MJ88(data.backgroundColor, 0L, 0L, 0L,
                    composer, CardDefaults.$stable << 12, 14);
            // Elevation is fixed at 10 dp for the resting state, and mask 62 makes the other five
            // elevation arguments take their defaults.
            CardElevation elevation = CardDefaults.INSTANCE.cardElevation_aqJV_2Y(
                    Dp.constructor_impl(10), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, composer,
                    CardDefaults.$stable << 18 | 6, 62);
            Function0<Unit> userAgreementClick = this.onUserAgreement;
            Function0<Unit> privacyPolicyClick = this.onPrivacyPolicy;
            Function0<Unit> agreeClick = this.onAgree;
            Function0<Unit> disagreeClick = this.onDisagree;
            // The body lambda is remembered under a fixed key, so recomposition reuses one
            // instance and gives it the current config and callbacks instead of building a new
            // one.
            Function3 content = (Function3) ComposableLambdaKt.rememberComposableLambda(-704843902, true,
                    new AgreementCardContent(data, agreeClick, disagreeClick, userAgreementClick, privacyPolicyClick), composer, 54);

            // Mask 16 defaults the fifth argument, so the null border falls back to the Card
            // default.
            CardKt.Card(modifier, shape, colors, elevation, null, content, composer, 196608, 16);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
