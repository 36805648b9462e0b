package constants;

/**
 * The region whose servers hold an app's data; an app key's suffix after '_' names it.
 */
public enum DataCenter {
    US,
    EU,
    CN,
    IN,
    AU,
    JP,
    CA,
    SA,
    UAE
}
