/*
 * Groups the JSON names nm, mm and hd into one reader options set.
 */
package app.shortcuts;

public class ConfigKeys {

    public final static JsonReader.Options OPTIONS = JsonReader.Options.of(
                                                    "nm", "mm", "hd"
                                                    );

}
