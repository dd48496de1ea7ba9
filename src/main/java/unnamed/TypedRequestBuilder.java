package unnamed;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Subclass of w80 that redeclares many inherited builder methods only to cast their results to
 * TypedRequestBuilder, so chained calls keep this type and its TranscodeType parameter. Most
 * overrides call the super method of the same name, but a few route elsewhere: b calls super.C_2,
 * clone and f_2 call super.E_2, and G and H pass their model to I. m is the only one that does not
 * defer to super.
 */
public final class TypedRequestBuilder<TranscodeType> extends w80 {
    public TypedRequestBuilder(@NonNull com.bumptech.glide.a glide, @NonNull e90 requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        // All four arguments pass unchanged to the w80 constructor.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final w80 C_2(@NonNull f8 options) {
        // Each cast in this class throws ClassCastException if the super call returns a w80 that
        // is not a TypedRequestBuilder.
        return (TypedRequestBuilder) super.C_2(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 b(@NonNull f8 options) {
        return (TypedRequestBuilder) super.C_2(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 A() {
        return (TypedRequestBuilder) super.A();
    }

    @Override
    @CheckResult
    public final Object clone() {
        // clone is answered by super.E_2, the same call E_2 and f_2 make, so all three give the
        // same kind of result.
        return (TypedRequestBuilder) super.E_2();
    }

    @Override
    @CheckResult
    public final w80 E_2() {
        return (TypedRequestBuilder) super.E_2();
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 n() {
        return (TypedRequestBuilder) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 o() {
        return (TypedRequestBuilder) super.o();
    }

    @Override
    @NonNull
    public final f8 m() {
        // Sets the inherited flag z and returns this same builder, not a value from super.
        z = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 p() {
        return (TypedRequestBuilder) super.p();
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 t() {
        return (TypedRequestBuilder) super.t();
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 x() {
        return (TypedRequestBuilder) super.x();
    }

    @Override
    @CheckResult
    @NonNull
    public final w80 B(@Nullable d90 listener) {
        return (TypedRequestBuilder) super.B(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final TypedRequestBuilder s() {
        return (TypedRequestBuilder) super.s();
    }

    @Override
    @CheckResult
    @NonNull
    public final w80 G(@Nullable lr model) {
        return (TypedRequestBuilder) I(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final w80 H(@Nullable String model) {
        return (TypedRequestBuilder) I(model);
    }

    @Override
    @CheckResult
    public final f8 f_2() {
        return (TypedRequestBuilder) super.E_2();
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 g(@NonNull Class resourceClass) {
        return (TypedRequestBuilder) super.g(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 i(@NonNull yi strategy) {
        return (TypedRequestBuilder) super.i(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 r(int width, int height) {
        // width and height pass unchanged to super.r, and only the return type is narrowed here.
        return (TypedRequestBuilder) super.r(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 j(@NonNull mj mode) {
        return (TypedRequestBuilder) super.j(mode);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 v(@NonNull t30 option, @NonNull Object value) {
        return (TypedRequestBuilder) super.v(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final f8 w(@NonNull f30 transformation) {
        return (TypedRequestBuilder) super.w(transformation);
    }
}
