// Stand-in for the vendor ads library's banner size type (not served).
package com.telriro.ads.config

class PHAdSize
