/*
 * Empty common interface that the signal, station, switch and train interfaces extend.
 */
package prirora.core.simElements.interfaces;

public interface ISimElements {
}
