// Stand-in for com.example.objLoader.TDModel, the model class of an OBJ loader library from outside
// this project that no package registry serves. IWallpaper.getModelTest() names the type; nothing
// calls its members, so the stand-in has none.
package com.example.objLoader;

/**
 * A model read from an OBJ file (stand-in, see the header).
 */
public class TDModel {
}
