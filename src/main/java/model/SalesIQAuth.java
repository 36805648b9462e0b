package model;

/**
 * Base type of the authentications a host app hands to the SDK.
 */
public abstract class SalesIQAuth {
}
