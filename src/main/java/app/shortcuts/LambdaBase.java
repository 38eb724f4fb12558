package app.shortcuts;

/** {@link BaseLambda} under the name ShareReportsPrompt uses. */
public abstract class LambdaBase extends BaseLambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
