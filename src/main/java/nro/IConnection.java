package nro;

/**
 * The type that Connection implements; nothing calls through it.
 */
public interface IConnection {
}
