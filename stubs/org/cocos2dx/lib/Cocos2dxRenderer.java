// Stand-in for the cocos2d-x engine's renderer: plain, there is no GL to draw with.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
