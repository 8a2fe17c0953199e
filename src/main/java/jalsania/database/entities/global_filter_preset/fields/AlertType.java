/*
 * Pairs the label shown for an alert type with the alert code used to match it.
 */
package jalsania.database.entities.global_filter_preset.fields;

public class AlertType {
    public String displayText;
    public String alertCode;

    public AlertType(String displayText, String alertCode) {
        this.displayText = displayText;
        this.alertCode = alertCode;
    }
}
