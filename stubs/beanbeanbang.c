/* Stand-in for the game's native library (the cocos2d-x engine and the game in C++), which is not part of this source. */
