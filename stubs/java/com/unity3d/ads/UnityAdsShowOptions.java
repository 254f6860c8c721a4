// Stand-in for the Unity Ads SDK (not served here): the default show options UnityAdsManager passes.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
