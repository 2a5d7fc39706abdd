// Stand-in for the key type GTM's ResourceStore counts (com.google.tagmanager.TagKey); used as a type only.
package com.google.tagmanager;

interface TagKey {
}
