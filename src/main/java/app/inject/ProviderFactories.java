package app.inject;

public abstract class ProviderFactories {

  static ServiceProvider createSharedService() {
    return new SharedServiceImpl();
  }

  static ServiceProvider createClientService() {
    return new ClientServiceImpl();
  }

}
