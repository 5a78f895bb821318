package io.realm;

/** Field accessors of {@link app.model.AbsenceType}: ConfigOption's fields plus uniqueId and displayOrder's setter. */
public interface z extends j1 {

    String h();

    void i(Integer displayOrder);
}
