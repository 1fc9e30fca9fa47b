/*
 * Stand-in for the Enterprise Manager client SDK: what an application
 * container offers its components to load images with.
 */
package oracle.sysman.emSDK.client.appContainer;

public interface ImageLoader
{
}
