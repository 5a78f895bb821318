package io.realm;

/** Field accessors of {@link app.model.MessageCount}, one per method the model overrides. */
public interface q0 {

    Integer B1();

    void G1(Integer advCount);

    Integer F1();

    void Y1(Integer smsCount);
}
