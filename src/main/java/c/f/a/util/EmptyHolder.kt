package c.f.a.util

/**
 * 空占位类，无任何成员。
 */
internal class EmptyHolder
