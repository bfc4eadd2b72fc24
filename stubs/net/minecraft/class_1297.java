// Stand-in for the game's entity (class_1297), a type the entity events pass.
package net.minecraft;

public class class_1297 {
}
