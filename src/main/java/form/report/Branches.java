package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Branches extends BaseReport {

    public Branches() {
    }
}
