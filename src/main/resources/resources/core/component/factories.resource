# The component factories of the cartridge 'core' (name = class).
MessengerFactory = com.cyrinor.beehive.core.internal.messaging.MessengerFactory
