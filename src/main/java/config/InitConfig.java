package config;

/**
 * Settings a host app may pass with init.
 */
public class InitConfig {
}
