package unnamed

/** A screen that hosts PremiumProgramFragment (PremiumProgramActivity); the fragment keeps it while attached. */
interface PremiumProgramHost
