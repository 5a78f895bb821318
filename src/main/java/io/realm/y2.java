package io.realm;

/** Field accessors of {@link app.model.VacationType}, one per method the model overrides. */
public interface y2 {

    String L();

    String y();

    void G(String vactypeName);
}
