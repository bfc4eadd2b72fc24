// Stand-in for the game's client world (class_638), a type the entity events pass.
package net.minecraft;

public class class_638 {
}
