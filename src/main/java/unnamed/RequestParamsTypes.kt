package unnamed

/* The field types of RequestParams, which nothing else in the tree holds: plain values. */
class RegionInfo
class StoreType
class ChannelInfo
class PricingMode
