INSERT INTO MigratedDomain (UUID) VALUES ('&param1');
