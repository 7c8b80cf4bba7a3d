package m.query.main;

/**
 * The library's settings; every generated binder imports it.
 */
public class MQConfig {
}
